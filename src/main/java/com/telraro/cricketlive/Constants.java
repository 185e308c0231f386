/*
 * Holds one public string constant, SHARED_PREF_NAME, for other classes.
 */
package com.telraro.cricketlive;

public class Constants {
    public static final String SHARED_PREF_NAME = "cricket_prefs";

}
