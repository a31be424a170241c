/*
 * Constants for the France build: three ranking page addresses, ad unit and analytics identifiers,
 * and notification title and icon ids. Also two helpers that hand the context to Utils market-link
 * methods.
 */
package com.selravo.footlivescores.utils;

import android.content.Context;

import com.selravo.footlivescores.R;

public class InfosWrapper {

    public static final String RANKING_URL = "http://www.livescores.com/soccer/france/ligue-1/";
    public static final String RANKING_URL_2 = "http://www.livescores.com/soccer/france/ligue-2/";
    public static final String RANKING_URL_3 = "http://www.livescores.com/soccer/france/championnat-national/";

    public static void rate(Context context) {
        Utils.launchMarketLink(context, "com.selravo.footlivescores.france");
    }

    public static void otherApps(Context context) {
        Utils.searchMarketLink(context);
    }
    
    public static final String ADS_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";

    public static final String ADS_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";

    public static final String ANALYTICS_ID = "UA-00000000-0";

    /**
     * These are resource ids, not text or images, so callers must resolve them through a Context.
     */
    public static final int NOTIFICATION_TITLE = R.string.app_name_france;

    public static final int NOTIFICATION_ICON = R.mipmap.ic_launcher_france;
}
