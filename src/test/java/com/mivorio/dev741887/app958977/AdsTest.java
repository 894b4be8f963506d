/*
 * Robolectric tests of the ad plumbing. ScriptedAd fixes an interstitial's state and readiness and
 * logs every show, action, finish and close, so the call order of InterstitialHelperBase.show can
 * be compared with expected lists. The banner test starts the real grid and pager screens and
 * checks that AdBannerLoader.onInterstitialDone reaches the resumed one. The audio test drives the
 * receiver that MivorioApplication registers through synchronous local broadcasts and checks the
 * shared statics it updates.
 */
package com.mivorio.dev741887.app958977;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial whose state and readiness the test sets, logging what happens in order. */
    static final class ScriptedAd extends InterstitialHelperBase {
        /**
         * One log in call order, appended to by the hooks and by run.
         */
        final List<String> log = new ArrayList<>();
        final int state;
        final boolean ready;

        ScriptedAd(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        @Override protected boolean showIfReady() { log.add("shown:" + ready); return ready; }
        @Override protected int getState() { return state; }
        @Override protected boolean isReady() { return ready; }
        @Override protected boolean isLoaded() { return ready; }
        @Override protected boolean tryShow(Activity activity) { return ready; }
        @Override protected void loadAd() { }

        /**
         * Calls show with a logging action, then optionally a finish and then a close. Each event
         * is logged after its callback returns, so an action that fires inside onAdFinished is
         * logged before "finished".
         */
        List<String> run(boolean close, boolean finish) {
            show(() -> log.add("action"));
            if (finish) { onAdFinished(); log.add("finished"); }
            if (close) { onAdClosed(); log.add("closed"); }
            return log;
        }
    }

    @Test
    public void showRunsTheActionOnceAtTheMomentItsStatePicks() {
        // BEFORE_SHOW runs the action before the ad is offered, AFTER_SHOW right after the show,
        // ON_CLOSE only at close, and ON_FINISH at finish.
        assertEquals(List.of("action", "shown:true", "finished", "closed"), new ScriptedAd(AdState.CONTINUE_BEFORE_SHOW, true).run(true, true));
        assertEquals(List.of("shown:true", "action", "finished", "closed"), new ScriptedAd(AdState.CONTINUE_AFTER_SHOW, true).run(true, true));
        assertEquals(List.of("shown:true", "finished", "action", "closed"), new ScriptedAd(AdState.CONTINUE_ON_CLOSE, true).run(true, true));
        assertEquals(List.of("shown:true", "action", "finished", "closed"), new ScriptedAd(AdState.CONTINUE_ON_FINISH, true).run(true, true));
        // With no finish event, ON_FINISH runs the action at close instead, so the action still
        // runs exactly once.
        assertEquals(List.of("shown:true", "action", "closed"), new ScriptedAd(AdState.CONTINUE_ON_FINISH, true).run(true, false));
        // With no ad ready, ON_CLOSE runs the action straight after the failed show rather than
        // waiting for a close.
        assertEquals(List.of("shown:false", "action", "finished", "closed"), new ScriptedAd(AdState.CONTINUE_ON_CLOSE, false).run(true, true));
        // BEFORE_SHOW keeps its order even when nothing is shown.
        assertEquals(List.of("action", "shown:false", "finished", "closed"), new ScriptedAd(AdState.CONTINUE_BEFORE_SHOW, false).run(true, true));
    }

    @Test
    public void bothScreensLoadTheirBannerSlotOnCreateAndOnDelayedAdLoad() throws Exception {
        // Both the grid and the pager that a tap opens are checked, because each resumed screen
        // becomes screenOnTop in turn.
        Gallery199215 grid = Host.startLauncher();
        assertBannerReloaded(grid);
        assertBannerReloaded(Host.openPhoto(0).get());
    }

    /** The resumed screen's slot is empty and, when an interstitial is done, loaded again. */
    private static void assertBannerReloaded(MivorioActivity screen) {
        // No banner is delivered under test, so the slot is empty after onCreate.
        LinearLayout slot = screen.findViewById(R.id.contentAdLayout);
        assertEquals(0, slot.getChildCount());
        // The extra child shows whether the reload ran: loadBanner removes all views, so the count
        // drops back to 0 only if onDelayedAdLoad reloaded this slot.
        slot.addView(new View(screen));
        AdBannerLoader.onInterstitialDone();
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void audioReceiverRecordsOnlyTheFirstPausedBroadcastAfterWaitingIsSet() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        AudioItem before = new AudioItem();
        // The statics are shared with the app, so each one is set explicitly before broadcasting.
        InterstitialHelperBase.currentAudioItem = before;
        InterstitialHelperBase.waitingForAudio = true;
        // The hidden names are empty, so the state and the item share one extra: the recorded
        // item of a state broadcast is null.
        manager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        // A Playing state leaves both the item and the waiting flag untouched.
        assertSame(before, InterstitialHelperBase.currentAudioItem);
        assertTrue(InterstitialHelperBase.waitingForAudio);
        // The first Paused while waiting records the broadcast's item and clears waitingForAudio.
        manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertEquals(null, InterstitialHelperBase.currentAudioItem);
        assertFalse(InterstitialHelperBase.waitingForAudio);

        InterstitialHelperBase.currentAudioItem = before;
        // With waitingForAudio now false, a further Paused changes nothing, and the item set by
        // hand stays.
        manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertSame(before, InterstitialHelperBase.currentAudioItem);
    }
}
