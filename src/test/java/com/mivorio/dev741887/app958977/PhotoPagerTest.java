/*
 * Checks the full-screen photo pager that Host.openPhoto opens at a given zero-based position: its
 * title and caption, swiping, the Up button, its theme, the captions toggle across live pages and
 * recreation, Glide's bitmap format, and sharing. Page views come from Host.page by position, so
 * positions are zero-based while photo titles, captions and asset names count from one.
 */
package com.mivorio.dev741887.app958977;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    /**
     * Throws ClassCastException if the id is not a TextView on that page.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTappedPhotoWithTitleAndCaptionAndSwipesToTheNext() throws Exception {
        Gallery199215_Content pager = Host.openPhoto(2).get();
        assertEquals("Gallery", pager.getSupportActionBar().getTitle());
        // Position 2 is the third photo, hence "Photo 3" below.
        assertEquals(2, pager.viewPager.getCurrentItem());
        assertEquals("Photo 3", text(Host.page(pager, 2), R.id.photo_title));
        assertEquals("Caption of photo 3", text(Host.page(pager, 2), R.id.photo_caption));

        pager.viewPager.beginFakeDrag();
        // A negative drag moves the content left, toward the next page, and 0.6 of the width is
        // past halfway, so the pager settles on item 3. Host.idleUntil then waits for the settle
        // to finish.
        pager.viewPager.fakeDragBy(-pager.viewPager.getWidth() * 0.6f);
        pager.viewPager.endFakeDrag();
        Host.idleUntil(() -> pager.viewPager.getCurrentItem() == 3);
        assertEquals("Photo 4", text(Host.page(pager, 3), R.id.photo_title));
    }

    @Test
    public void upIsShownAndBringsBackTheGrid() throws Exception {
        Gallery199215_Content pager = Host.openPhoto(0).get();
        // Masking with the flag leaves either the flag itself or zero, so this only checks that
        // home-as-up is set.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        Toolbar toolbar = pager.findViewById(R.id.toolbar);
        // The Up arrow is an ImageButton child of the Toolbar with no id to look it up by, so
        // every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Up must start the grid activity and also finish the pager, not just pop back.
        Intent started = shadowOf(pager).getNextStartedActivity();
        assertEquals(Gallery199215.class.getName(), started.getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void themeCarriesThePinnedDetailStyle() throws Exception {
        Gallery199215_Content pager = Host.openPhoto(0).get();
        TypedValue background = new TypedValue();
        // The resolved windowBackground of the activity's theme is compared with a blank theme
        // that has only the pinned style applied. The test passes whatever else the activity theme
        // holds, as long as this attribute matches.
        pager.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        TypedValue pinned = new TypedValue();
        Resources.Theme expected = pager.getResources().newTheme();
        expected.applyStyle(R.style.DetailOverrides_PinnedNoImage, true);
        expected.resolveAttribute(android.R.attr.windowBackground, pinned, true);
        assertEquals(pinned.data, background.data);
    }

    @Test
    public void captionsItemHidesAndShowsOnEveryLivePageAndSurvivesRecreation() throws Exception {
        ActivityController<Gallery199215_Content> controller = Host.openPhoto(2);
        Gallery199215_Content pager = controller.get();
        shadowOf(pager).clickMenuItem(R.id.captions);
        View current = Host.page(pager, 2).findViewById(R.id.caption_panel);
        View next = Host.page(pager, 3).findViewById(R.id.caption_panel);
        // The page in view hides with an animation, while its live neighbours, 1 and 3, hide at
        // once without one.
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertNull(next.getAnimation());
        assertEquals(View.INVISIBLE, Host.page(pager, 1).findViewById(R.id.caption_panel).getVisibility());

        // recreate() gives a new activity instance, so pager must be taken again from the
        // controller.
        pager = controller.recreate().get();
        assertEquals(View.INVISIBLE, Host.page(pager, 2).findViewById(R.id.caption_panel).getVisibility());
        // A second click shows the captions again, and pages 1 to 3 must all agree after
        // recreation.
        shadowOf(pager).clickMenuItem(R.id.captions);
        for (int position = 1; position <= 3; position++) {
            assertEquals(View.VISIBLE, Host.page(pager, position).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void glideDecodesThePhotoInArgb8888() throws Exception {
        Gallery199215_Content pager = Host.openPhoto(5).get();
        ImageView photo = Host.page(pager, 5).findViewById(R.id.photo);
        // Glide loads asynchronously, so the drawable is null until the decode is delivered.
        Host.idleUntil(() -> photo.getDrawable() != null);
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void shareFromOptionsAndLongPressOffersACopyThroughTheFileProvider() throws Exception {
        Gallery199215_Content pager = Host.openPhoto(4).get();
        // Position 4 corresponds to photo_05.jpg, because asset numbers start at 1.
        byte[] photo = Host.readAll(pager.getAssets().open("Gallery199215/gallery_0/photo_05.jpg"));
        shadowOf(pager).clickMenuItem(R.id.share);
        Host.chooseFromContextMenu(Host.page(pager, 4).findViewById(R.id.photo), R.string.photo_context_menu_share);
        // Each share route queues one chooser, and getNextStartedActivity removes the intent it
        // returns. The two passes therefore see the options-menu share first and then the
        // long-press share.
        for (int i = 0; i < 2; i++) {
            // The started intent is the chooser, and the actual send intent sits inside it as
            // EXTRA_INTENT.
            Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.mivorio.dev741887.app958977.provider", stream.getAuthority());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Reading through the content resolver proves that the provider serves a byte-for-byte
            // copy of the asset.
            assertArrayEquals(photo, Host.readAll(pager.getContentResolver().openInputStream(stream)));
        }
    }
}
