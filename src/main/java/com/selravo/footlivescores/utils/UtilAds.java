package com.selravo.footlivescores.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial shared by every screen, and the count of screens shown since it last was.
 */
public class UtilAds {

    public static InterstitialAd INTERSTITIAL_AD;

    private static final String COUNTER_KEY = "ADS_COUNTER";

    /**
     * The interstitial is due once this many screens have been shown.
     */
    private static final int SCREENS_BETWEEN_ADS = 4;

    /**
     * Starts the counter when it has none yet, or restarts it when reset is true.
     */
    public static void init(Context context, boolean reset) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (reset || !prefs.contains(COUNTER_KEY)) {
            prefs.edit().putInt(COUNTER_KEY, 0).apply();
        }
    }

    public static void incCounter(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(COUNTER_KEY, prefs.getInt(COUNTER_KEY, 0) + 1).apply();
    }

    public static boolean mustBeDisplayed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(COUNTER_KEY, 0) >= SCREENS_BETWEEN_ADS;
    }
}
