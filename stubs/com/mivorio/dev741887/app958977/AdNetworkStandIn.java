/*
 * STAND-IN for the ad network, which is not rebuilt here. It answers "no ad" to every banner
 * request, and its interstitial is never ready, so the caller's action always runs at once.
 */
package com.mivorio.dev741887.app958977;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AdNetworkStandIn {

    /**
     * The banner for the placement, or null when there is no ad.
     */
    public static View requestBanner(Context context, AdSettings.Placement placement) {
        return null;
    }

    public static class Interstitial extends InterstitialHelperBase {
        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean showIfReady() {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected boolean tryShow(Activity activity) {
            return false;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected int getState() {
            return AdState.CONTINUE_ON_CLOSE;
        }
    }
}
