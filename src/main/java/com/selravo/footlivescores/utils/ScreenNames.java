/*
 * Four screen-name strings, each suffixed for France, shared as constants.
 */
package com.selravo.footlivescores.utils;

public class ScreenNames {
    public static final String MAIN = "Main_France";
    public static final String DETAILS = "Details_France";
    public static final String RANKING = "Ranking_France";
    public static final String SETTINGS = "Prefs_France";
}
