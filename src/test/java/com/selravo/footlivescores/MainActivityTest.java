/*
 * Runs MainActivity against the fixture site set up by SiteTest, whose site.requests() records
 * every path asked for in order. Checks cover today's tab and its fold and open behaviour,
 * switching tabs to other days including one with no page, and the offline case where no request
 * is made.
 */
package com.selravo.footlivescores;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.footlivescores.activities.DetailsActivity;
import com.selravo.footlivescores.activities.MainActivity;
import com.selravo.footlivescores.model.Item;
import com.selravo.footlivescores.utils.Utils;
import com.wnafee.vector.MorphButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SiteTest {
    /**
     * Builds the day path the same way refresh does, minus ROOT, so it can be compared with the
     * recorded request paths.
     */
    private static String dayPath(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return Utils.SOCCER + Utils.URL_DATE_FORMATTER.format(day.getTime()) + "/";
    }

    @Test
    public void todaysMatchesCollapseUnderTheirCompetitionAndOpenTheirDetails() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getCount() > 0);

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(7, actionBar.getTabCount());
        // With 7 tabs today is index 3.
        assertEquals(3, actionBar.getSelectedNavigationIndex());
        assertEquals(Utils.DATE_FORMATTER.format(new Date()), actionBar.getSelectedTab().getText());
        // Only today's tab is selected while the tabs are built, so today is the first and only
        // day requested.
        assertEquals(dayPath(0), site.requests().get(0));
        // The rows are competition, match, match, competition, match; folding the first
        // competition therefore leaves 3 rows with a title at position 1.
        assertEquals(5, list.getCount());
        Item match = (Item) list.getItemAtPosition(1);
        assertEquals(Utils.fixLocalHourForItem(match.text), ((TextView) list.getChildAt(1)).getText().toString());

        MorphButton indicator = (MorphButton) list.getChildAt(0).findViewById(R.id.morph_button);
        // END is this indicator's expanded state, and the tap turns it to START.
        assertEquals(MorphButton.MorphState.END, indicator.getState());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(3, list.getCount());
        assertEquals(MorphButton.MorphState.START, indicator.getState());
        assertTrue(((Item) list.getItemAtPosition(1)).title);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(5, list.getCount());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        Item sent = (Item) started.getSerializableExtra(Item.PARAM_NAME);
        assertEquals(match.link, sent.link);
        assertEquals("France - Ligue 1", sent.competition.trim());
    }

    @Test
    public void eachTabLoadsItsOwnDayAndADayWithoutPageIsEmpty() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 5);

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.selectTab(actionBar.getTabAt(4));
        // Tab 4 is tomorrow, and it is the second request.
        waitFor(() -> list.getCount() == 2);
        assertEquals(dayPath(1), site.requests().get(1));
        assertEquals("France - National", ((Item) list.getItemAtPosition(0)).text.trim());

        actionBar.selectTab(actionBar.getTabAt(0));
        // Tab 0 is three days back; the fixture has no page for it, so the load yields an empty
        // list and no rows.
        waitFor(() -> list.getCount() == 0);
        assertEquals(dayPath(-3), site.requests().get(2));
    }

    @Test
    public void offlineShowsTheToastAndAsksNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isConnected false, so refresh only shows the toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.setupActivity(MainActivity.class);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(site.requests().isEmpty());
    }
}
