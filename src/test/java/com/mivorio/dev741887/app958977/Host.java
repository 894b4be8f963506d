/*
 * Test helpers shared by the Robolectric tests. startLauncher resolves the launcher activity from
 * the package manager's launch intent instead of naming a class, so it follows the manifest;
 * openPhoto chains it with a tap and builds the pager from the exact intent that the grid sends.
 * idleUntil and thumbnailsShown together wait out asynchronous thumbnail loads, and
 * chooseFromContextMenu works through the latest dialog Robolectric records.
 */
package com.mivorio.dev741887.app958977;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * The host's part: starts the app as its launcher icon would, opens screens from the intents the
 * app starts, picks from long-press menus, and runs the main looper until what a screen waits for
 * has arrived.
 */
final class Host {

    static Gallery199215 startLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded from the name in the manifest and must be an Activity; the cast
        // below requires the launcher to be Gallery199215.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the screen is resumed and
        // laid out when this returns.
        return (Gallery199215) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Starts the grid, taps the thumbnail at the position and opens the pager that it starts. */
    static ActivityController<Gallery199215_Content> openPhoto(int position) throws Exception {
        Gallery199215 grid = startLauncher();
        grid.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity consumes the recorded intent, and the pager is built from it
        // unchanged, extras included.
        Intent started = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery199215_Content.class, started).setup();
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a looper idle, about 5 seconds in all; the sleep
        // gives background loads time to post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition that is met on the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** True when every thumbnail the grid lays out has its drawable. */
    static boolean thumbnailsShown(Gallery199215 grid) {
        RecyclerView recycler = grid.recyclerView;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not shown, so a wait cannot end before any item is laid out.
        return recycler.getChildCount() > 0;
    }

    /** Long-presses the view and picks the item with the given title from the menu that shows. */
    static void chooseFromContextMenu(View view, int titleResId) {
        view.performLongClick();
        // The cast requires the menu to be the latest dialog shown and an AlertDialog.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        String title = view.getContext().getString(titleResId);
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their title text, not by id, and the first match is clicked.
            if (title.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
                shadowOf(menu).clickOnItem(i);
                // Idling runs what the selection posted before the caller checks its effects.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static byte[] readAll(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** The page of the pager at the position, while it is live. */
    static View page(Gallery199215_Content pager, int position) {
        return pager.pagerAdapter.fragmentCache.get(position).get().getView();
    }
}
