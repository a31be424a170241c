/*
 * Base screen that gives subclasses an optional banner, a shared interstitial ad and screen-view
 * analytics. The interstitial lives in the static UtilAds.INTERSTITIAL_AD, so every screen that
 * extends this class works on the same ad object. configureInterstitialAd must run before
 * loadInterstitialAd or manageInterstitialAd, since both read that shared ad. Subclasses supply
 * getContext, which gates the ad methods (a null makes them do nothing), and getScreenName, which
 * names the hit that sendScreenView sends.
 */
package com.selravo.footlivescores.activities;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.footlivescores.R;
import com.selravo.footlivescores.utils.LiveScoresAnalytics;
import com.selravo.footlivescores.utils.UtilAds;
import com.selravo.footlivescores.utils.Utils;

public abstract class AdActivity extends ActionBarActivity {

    /**
     * Set only by configureBanner. It stays null for a subclass that never calls that method, and
     * the lifecycle overrides below then skip it.
     */
    private AdView banner;

    /**
     * Puts a banner into the layout's adView container when it has a visible one. The banner then
     * follows this screen's lifecycle.
     */
    protected void configureBanner() {
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adView);
        if (adLayout != null && adLayout.getVisibility() != View.GONE) {
            banner = new AdView(this);
            banner.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            banner.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(banner);
            banner.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Each lifecycle override calls super first and then the banner. The null check covers layouts
     * that have no visible adView container.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null) {
            banner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.destroy();
        }
    }
    
    /**
     * Keeps the first ad ever passed in. Once the shared slot is filled, later arguments are
     * dropped and only the existing ad is reloaded if it is not ready.
     */
    private void setInterstitialAd(InterstitialAd interstitialAd) {
        if (UtilAds.INTERSTITIAL_AD == null) {
            UtilAds.INTERSTITIAL_AD = interstitialAd;
        }
        if (!UtilAds.INTERSTITIAL_AD.isLoaded()) {
            loadInterstitialAd();
        }
    }

    private InterstitialAd getInterstitialAd() {
        return UtilAds.INTERSTITIAL_AD;
    }

    protected void loadInterstitialAd() {
        Context context = getContext();
        if (context != null) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            getInterstitialAd().loadAd(interstitialRequest);
        }
    }

    /**
     * Subclasses return the screen itself. A null here makes configureInterstitialAd,
     * loadInterstitialAd and manageInterstitialAd do nothing.
     */
    public abstract Context getContext();

    public void configureInterstitialAd() {
        Context context = getContext();
        if (context != null) {
            // Passes false here, while resetInterstitialAd passes true to the same call.
            UtilAds.init(getContext(), false);
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            setInterstitialAd(interstitialAd);
        }
    }

    protected void resetAndLoadInterstitialAd() {
        resetInterstitialAd();
        loadInterstitialAd();
    }

    protected void resetInterstitialAd() {
        UtilAds.init(getContext(), true);
    }

    public void manageInterstitialAd() {
        manageInterstitialAd(true);
    }

    /**
     * Counts every call through UtilAds.incCounter, even when display is false. The ad is shown
     * only when UtilAds.mustBeDisplayed agrees, display is true, the device is online and the
     * shared ad exists. A shown ad is then reset and reloaded for the next time.
     */
    public void manageInterstitialAd(boolean display) {
        Context context = getContext();
        if (context != null) {
            UtilAds.incCounter(context);
            InterstitialAd interstitialAd = getInterstitialAd();
            if (UtilAds.mustBeDisplayed(context) && display && Utils.isConnected(context) && interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    resetAndLoadInterstitialAd();
                } else {
                    loadInterstitialAd();
                }
            }

            // Runs whatever the display decision was, so a shared ad that is not ready is asked to
            // load on every call.
            if (interstitialAd != null) {
                if (!interstitialAd.isLoaded()) {
                    loadInterstitialAd();
                }
            }
        }
    }

    public abstract String getScreenName();

    /**
     * The activity's application must be a LiveScoresAnalytics, or the cast throws.
     */
    protected void sendScreenView(Activity activity) {
        // Analytics
        // Get tracker.
        Tracker t = ((LiveScoresAnalytics) activity.getApplication()).getTracker(LiveScoresAnalytics.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName(getScreenName());
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
    
}
