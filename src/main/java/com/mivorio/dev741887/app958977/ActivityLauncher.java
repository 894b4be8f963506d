/*
 * Every screen start goes through the one shared interstitial: launch hands the start to show as a
 * Runnable, and show decides when that Runnable runs relative to the ad.
 */
package com.mivorio.dev741887.app958977;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities behind an interstitial; with no ad ready the activity starts at once.
 */
public class ActivityLauncher {
    static final InterstitialHelperBase interstitial = new AdNetworkStandIn.Interstitial();

    public static void launch(final Activity activity, final Intent intent) {
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
