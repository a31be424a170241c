/*
 * Hosts a PreferenceFragment built from R.xml.preferences inside R.id.settings, with the same
 * banner, interstitial and analytics calls as MainActivity. Values the fragment writes are read
 * back by MainActivity on its next resume.
 */
package com.selravo.footlivescores.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.selravo.footlivescores.R;
import com.selravo.footlivescores.utils.ScreenNames;

/**
 * The settings: how many day tabs MainActivity shows, kept under Utils.NB_DAYS_KEY.
 */
public class SettingsActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After re-creation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.settings, new SettingsFragment()).commit();
        }

        configureBanner();
        configureInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ad etc
        manageInterstitialAd();

        // Analytics
        sendScreenView(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.SETTINGS;
    }

    /**
     * Public and static so that the framework can re-instantiate it on its own after re-creation.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
