package com.ironsource.mobilcore;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the MobileCore ad SDK, which no package registry serves: it loads no ad, and its
 * interstitial is a short toast saying where the ad would be.
 */
public class MobileCore {

    public enum LOG_TYPE { PRODUCTION }

    public enum AD_UNITS { INTERSTITIAL }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    public static void showInterstitial(Activity activity, Object callback) {
        Toast.makeText(activity, "Interstitial ad", Toast.LENGTH_SHORT).show();
    }
}
