/*
 * Drives the real grid screen through Host as a user would. It checks the launch screen's title
 * and the absence of Up, the span count and thumbnail width derived from the screen size, and that
 * every visible thumbnail shows its own asset at both ends of the list. It also checks the intents
 * that a tap and a long-press share send.
 */
package com.mivorio.dev741887.app958977;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void startShowsTitleNoUpAndEveryThumbnailInTheComputedColumns() throws Exception {
        Gallery199215 grid = Host.startLauncher();
        assertEquals("Gallery", grid.getSupportActionBar().getTitle());
        // The launcher screen has no reachable parent, so the Up bit in the display options is
        // clear.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // The default 320x470 screen: a third of the shorter side is 106, 320 / 106 rounds up to
        // 4 columns of 80.
        RecyclerView recycler = grid.recyclerView;
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] photos = grid.getResources().getStringArray(R.array.Gallery199215_photo_index_files);
        // Checking both the first screen and the last position covers recycled views, which must
        // show their new photo.
        for (int first : new int[]{0, photos.length - 1}) {
            recycler.scrollToPosition(first);
            // Scrolling binds new items whose photos load asynchronously, so the looper runs until
            // every visible item has a drawable.
            Host.idleUntil(() -> Host.thumbnailsShown(grid));
            for (int i = 0; i < recycler.getChildCount(); i++) {
                View item = recycler.getChildAt(i);
                ImageView thumbnail = item.findViewById(R.id.thumbnail);
                assertEquals(80, thumbnail.getLayoutParams().width);
                String photo = photos[recycler.getChildAdapterPosition(item)];
                // The expected colour is decoded straight from the asset, so a thumbnail that
                // shows another photo with a different pixel at (10, 10) fails.
                int expected = BitmapFactory.decodeStream(grid.getAssets().open("Gallery199215/gallery_0/" + photo)).getPixel(10, 10);
                assertEquals(photo, expected, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10));
            }
        }
    }

    @Test
    public void tapOnThirdThumbnailStartsPagerAtIndexTwo() throws Exception {
        Gallery199215 grid = Host.startLauncher();
        // The holder is only found for an item that is laid out; position 2 is on the first screen
        // of the grid.
        grid.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery199215_Content.class.getName(), started.getComponent().getClassName());
        // index_position carries the zero-based adapter position, and the default of -1 makes a
        // missing extra fail.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareOffersTheAssetProviderUri() throws Exception {
        Gallery199215 grid = Host.startLauncher();
        // Position 1 is the second photo, so the shared URI ends in photo_02.jpg.
        Host.chooseFromContextMenu(grid.recyclerView.findViewHolderForAdapterPosition(1).itemView, R.string.photo_context_menu_share);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        // The share goes through a chooser, so the ACTION_SEND intent is nested in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI of the asset provider rather than a file path, so a
        // receiving app reads it through the provider.
        assertEquals(Uri.parse("content://com.mivorio.dev741887.app958977.provider.FileAssetProvider/Gallery199215/gallery_0/photo_02.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
