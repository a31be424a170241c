/*
 * Exercises the app-wide jobs through the screens that trigger them: the day-count setting
 * reshaping MainActivity's tabs, the daily reminder alarm and its notification, the interstitial
 * counter, and the menu's store and contact intents. Results are read from Robolectric shadows of
 * the alarm, notification and package managers, from the started activities, and from the
 * analytics tracker's stored screen name.
 */
package com.selravo.footlivescores;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selravo.footlivescores.activities.MainActivity;
import com.selravo.footlivescores.activities.SettingsActivity;
import com.selravo.footlivescores.utils.LiveScoresAnalytics;
import com.selravo.footlivescores.utils.ScreenNames;
import com.selravo.footlivescores.utils.UtilAds;
import com.selravo.footlivescores.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, reminder, ads, analytics and store links, each through the screens that use them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest extends SiteTest {
    /**
     * Under Robolectric this is the app's LiveScoresAnalytics, which screenName casts it to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String screenName() {
        // Returns the screen name last stored on the shared tracker, which is whatever the most
        // recently resumed screen sent.
        return ((LiveScoresAnalytics) app).getTracker(LiveScoresAnalytics.TrackerName.APP_TRACKER).get("&cd");
    }

    @Test
    public void settingsChangeTheNumberOfDayTabs() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Seven tabs by default.
        assertEquals(7, main.get().getSupportActionBar().getTabCount());
        // Pausing now means the later resume runs onResume again, and that resume picks up the new
        // setting.
        main.pause();

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(ScreenNames.SETTINGS, screenName());
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings);
        ((ListPreference) fragment.findPreference(Utils.NB_DAYS_KEY)).setValue("3");

        main.resume();
        ActionBar tabs = main.get().getSupportActionBar();
        assertEquals(3, tabs.getTabCount());
        // Three tabs give today index 1, so tab 0 is yesterday.
        assertEquals(1, tabs.getSelectedNavigationIndex());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        assertEquals(Utils.DATE_FORMATTER.format(day.getTime()), tabs.getTabAt(0).getText());

        // With an even number of days, today has one more day before it than after it.
        ((ListPreference) fragment.findPreference(Utils.NB_DAYS_KEY)).setValue("6");
        // day was yesterday, so +3 gives today + 2. With 6 tabs today is index 6 - 2 - 1 = 3, and
        // position 5 is today + 2.
        day.add(Calendar.DATE, 3);
        assertEquals(Utils.DATE_FORMATTER.format(day.getTime()), Utils.DATE_FORMATTER.format(Utils.dateForPosition(app, 5)));
        // MainActivity was resumed after settings, so its name is the last one sent.
        assertEquals(ScreenNames.MAIN, screenName());
    }

    @Test
    public void theReminderIsSetOnceAndItsNotificationOpensMainActivity() {
        Robolectric.setupActivity(MainActivity.class);
        // A second creation must not add a second alarm.
        Robolectric.setupActivity(MainActivity.class);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        PendingIntent operation = alarms.peekNextScheduledAlarm().operation;
        // Delivers the alarm's broadcast by hand, and idling the main looper then runs
        // NotifPublisher.onReceive.
        app.sendBroadcast(shadowOf(operation).getSavedIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The id looked up here has to match the NOTIFICATION_ID extra that UtilNotifs puts in the
        // alarm intent.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(app.getString(R.string.notif_message), notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent may carry a back stack, so the last saved intent is the activity that
        // opens.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void theSharedInterstitialIsDueEveryFewScreens() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Both screens configure the interstitial, yet the same shared object must survive.
        InterstitialAd shared = UtilAds.INTERSTITIAL_AD;
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);

        ViewGroup banner = (ViewGroup) settings.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(shared);
        assertSame(shared, UtilAds.INTERSTITIAL_AD);
        assertFalse(UtilAds.mustBeDisplayed(app));
        // With SCREENS_BETWEEN_ADS at 4, the asserts expect the ad to fall due only on the second
        // extra resume of main, after the two setups.
        main.pause().resume();
        assertFalse(UtilAds.mustBeDisplayed(app));
        main.pause().resume();
        assertTrue(UtilAds.mustBeDisplayed(app));

        // Without reset, init keeps the existing count; with reset, it restarts from 0.
        UtilAds.init(app, false);
        assertTrue(UtilAds.mustBeDisplayed(app));
        UtilAds.init(app, true);
        assertFalse(UtilAds.mustBeDisplayed(app));
    }

    @Test
    public void storeAndContactLinks() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(Uri.parse("market://details?id=com.selravo.footlivescores.france"), shadowOf(app).getNextStartedActivity().getData());
        shadowOf(activity).clickMenuItem(R.id.action_other_apps);
        assertEquals("market://search?q=Example+Dev&c=apps", shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_contact);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {app.getString(R.string.email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.app_name_france), email.getStringExtra(Intent.EXTRA_SUBJECT));

        // The other store launchers each build their own URI scheme; the third launcher's URI uses
        // a fixed bundle id and not the passed "p".
        Utils.launchSamsungLink(app, "p");
        assertEquals("samsungapps://ProductDetail/p", shadowOf(app).getNextStartedActivity().getDataString());
        Utils.launchSlideme(app, "p");
        assertEquals("sam://details?bundleId=SLIDEME_BUNDLE_ID", shadowOf(app).getNextStartedActivity().getDataString());
        Utils.launchAmazon(app, "p");
        assertEquals("amzn://apps/android?p=p", shadowOf(app).getNextStartedActivity().getDataString());

        // Without a store app, the store's web page opens instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.selravo.footlivescores.france"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
