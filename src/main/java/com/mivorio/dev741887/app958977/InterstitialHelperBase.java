/*
 * Base for interstitial ad helpers: show runs a caller's action before the ad, right after it, or
 * when it closes or finishes, depending on the state that the subclass reports through getState.
 * The action is kept in pendingAction, and runPendingAction clears it, so each stored action runs
 * at most once. Subclasses report ad events through onAdClosed and onAdFinished, and every path
 * notifies AdBannerLoader.onInterstitialDone. Static fields and the nested receiver hold shared
 * audio state.
 */
package com.mivorio.dev741887.app958977;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    boolean enabled = true;

    private Runnable pendingAction;

    /**
     * With CONTINUE_BEFORE_SHOW the action runs before the ad is tried. It runs right after the
     * attempt when no ad was shown or the state is CONTINUE_AFTER_SHOW; otherwise it waits for
     * onAdClosed or onAdFinished.
     */
    public final boolean show(Runnable action) {
        boolean adWasShown = false;
        this.pendingAction = action;
        if ((getState() == AdState.CONTINUE_BEFORE_SHOW)) {
            runPendingAction();
            AdBannerLoader.onInterstitialDone();
        }
        adWasShown = showIfReady();
        if ((adWasShown == false)  || // Ad was not shown, so we can continue
                getState() == AdState.CONTINUE_AFTER_SHOW) {
            runPendingAction();
            AdBannerLoader.onInterstitialDone();
        }
        return adWasShown;
    }

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            // Cleared after running, so later calls within the same show cycle skip it.
            this.pendingAction = null;
        }
    }

    protected final void onAdClosed() {
        // CONTINUE_ON_FINISH also continues on close, so an ad closed before it finishes still
        // runs the action.
        if (getState() == AdState.CONTINUE_ON_CLOSE
                || getState() == AdState.CONTINUE_ON_FINISH) {
            runPendingAction();
        }
        AdBannerLoader.onInterstitialDone();
    }

    protected final void onAdFinished() {
        if (getState() == AdState.CONTINUE_ON_FINISH) {
            runPendingAction();
        }
        AdBannerLoader.onInterstitialDone();
    }

    protected abstract boolean isReady();
    protected abstract boolean showIfReady();
    protected abstract boolean isLoaded();
    protected abstract boolean tryShow(Activity activity);
    protected void onAdReset() {}
    protected abstract void loadAd();
    protected void onActivityAttached(Activity activity) {}
    protected void onActivityDetached(Activity activity) {}
    protected abstract int getState();

    static Context appContext;

    static AudioItem currentAudioItem;

    static boolean waitingForAudio;

    static android.support.v4.content.LocalBroadcastManager broadcastManager;

    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (intent != null) {
                final String action = intent.getAction();
                if ("".equals(action)) {
                    final String stateString = intent.getStringExtra("");
                    final AudioPlayback.PlaybackState currentPlaybackState = AudioPlayback.PlaybackState.valueOf(stateString);
                    switch (currentPlaybackState) {
                        case Stopped:
                        case Playing:
                        case Preparing:
                            break;

                        case Paused: {
                            // Only the Paused state is acted on, and only while waitingForAudio is
                            // set: the broadcast item is stored as currentAudioItem and the flag
                            // is cleared, so just one item is captured per wait.
                            if (waitingForAudio) {
                                currentAudioItem =
                                        intent.getParcelableExtra("");
                                waitingForAudio = false;
                            }
                        } break;
                    }
                }
            }

        }
    }
}
