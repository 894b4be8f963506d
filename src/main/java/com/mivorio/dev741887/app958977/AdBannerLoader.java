/*
 * Banners load into a screen's LinearLayout slot. MivorioActivity.onResume keeps screenOnTop
 * pointing at the resumed screen through a weak reference, so a closed screen is not held alive.
 * onInterstitialDone reads that reference and calls the screen's onDelayedAdLoad.
 */
package com.mivorio.dev741887.app958977;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Fills a screen's banner slot from the ad network; with no ad the slot stays empty.
 */
public class AdBannerLoader {
    /**
     * The resumed screen, set by MivorioActivity.onResume.
     */
    static WeakReference<MivorioActivity> screenOnTop = new WeakReference<MivorioActivity>(null);

    public static void loadBanner(Activity activity, LinearLayout slot) {
        loadBanner(activity, slot, null);
    }

    public static void loadBanner(Activity activity, LinearLayout slot, AdSettings.Placement placement) {
        View banner = AdNetworkStandIn.requestBanner(activity, placement);
        // The slot is emptied before the add, so a reload replaces the old banner instead of
        // stacking a second one; a null banner leaves the slot empty.
        slot.removeAllViews();
        if (banner != null) {
            slot.addView(banner);
        }
    }

    /**
     * An interstitial is gone: the screen on top loads its banner again.
     */
    public static void onInterstitialDone() {
        MivorioActivity screen = screenOnTop.get();
        if (screen != null) {
            screen.onDelayedAdLoad();
        }
    }
}
