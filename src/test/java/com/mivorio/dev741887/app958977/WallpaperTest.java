/*
 * Drives set-as-wallpaper from three routes on the first photo: the grid's long-press menu and the
 * pager's options and long-press menus. It covers saving a copy in Pictures, registering it with
 * MediaStore and offering it to an ACTION_ATTACH_DATA chooser. It also covers the fallbacks used
 * when nothing can handle the chooser, and the storage-permission rationale and request flow. Both
 * activities are opened before each test and share one Application, so permissions granted on it
 * apply to both. Started intents are queued per activity, and nextStarted looks at the grid's
 * queue before the pager's.
 */
package com.mivorio.dev741887.app958977;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/**
 * Set as wallpaper from the grid's long-press menu and from the pager's options and long-press
 * menus, each on the first photo.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery199215 grid;
    private Gallery199215_Content pager;
    private byte[] photo;

    @Before
    public void openScreens() throws Exception {
        // Both screens stay alive together, so any route can be run against its own screen within
        // one test.
        pager = Host.openPhoto(0).get();
        grid = Host.startLauncher();
        // Grid item 0 and pager page 0 both show photo_01.jpg, which is the reference for the
        // saved copy.
        photo = Host.readAll(app.getAssets().open("Gallery199215/gallery_0/photo_01.jpg"));
    }

    private void fromGrid() {
        // Position 0 must already be laid out, or findViewHolderForAdapterPosition returns null.
        Host.chooseFromContextMenu(grid.recyclerView.findViewHolderForAdapterPosition(0).itemView, R.string.photo_context_menu_wallpaper);
    }

    private void fromPagerOptions() {
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
    }

    private void fromPagerLongPress() {
        Host.chooseFromContextMenu(Host.page(pager, 0).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // Returns null only when neither screen has a started intent queued.
        return intent != null ? intent : shadowOf(pager).getNextStartedActivity();
    }

    @Test
    public void savesTheCopyInPicturesAndOffersItsMediaStoreUriInTheChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Runnable[] ways = {this::fromGrid, this::fromPagerOptions, this::fromPagerLongPress};
        // Each route saves a new copy rather than overwriting: the first run writes wallpaper.jpg,
        // the second wallpaper1.jpg and the third wallpaper2.jpg.
        String[] names = {"wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg"};
        for (int i = 0; i < ways.length; i++) {
            ways[i].run();
            // The copies live in the first entry of the public Pictures directory, which the test
            // expects to be a folder.
            File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            File copy = new File(folders[0], names[i]);
            assertArrayEquals(photo, Host.readAll(new FileInputStream(copy)));
            Intent attach = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The chooser is offered the MediaStore row URI, which is EXTERNAL_CONTENT_URI
            // followed by "/" and the row id.
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
            // Every route inserts exactly one MediaStore row, so insert i belongs to route i, and
            // its _data column must hold the copy's absolute path.
            assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(i).getContentValues().getAsString("_data"));
        }
    }

    @Test
    public void withNoAppForTheChooserTheFallbackOrWallpaperManagerSetsIt() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The chooser launch therefore fails and the fallback runs.
        // With no ACTION_SET_WALLPAPER handler yet, that fallback is WallpaperManager.
        shadowOf(app).checkActivities(true);
        Bitmap wallpaper = null;
        for (Runnable way : new Runnable[]{this::fromGrid, this::fromPagerOptions}) {
            way.run();
            Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertNotNull(set);
            // Each route must set a new bitmap, not leave the previous one in place.
            assertNotSame(wallpaper, set);
            wallpaper = set;
            // The success toast follows the ACTION_WALLPAPER_CHANGED broadcast, and idling the
            // main looper delivers it. The reset clears the toast so the next route's toast is
            // checked on its own.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }

        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // CATEGORY_DEFAULT is needed for an implicit startActivity to resolve to the picker. Once
        // the picker exists, it is launched instead of WallpaperManager.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        for (Runnable way : new Runnable[]{this::fromGrid, this::fromPagerOptions}) {
            way.run();
            assertEquals(Intent.ACTION_SET_WALLPAPER, nextStarted().getAction());
        }
    }

    private static void answerRationale(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the looper runs whatever the button click posted before the test inspects the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutPermissionTheRationaleOrTheRequestThenTheAnswerDecides() throws Exception {
        MivorioActivity[] screens = {grid, pager};
        Runnable[] ways = {this::fromGrid, this::fromPagerOptions};
        for (int i = 0; i < screens.length; i++) {
            ShadowActivity screen = shadowOf(screens[i]);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
            ways[i].run();
            // Declining the rationale must not request the permission.
            answerRationale(DialogInterface.BUTTON_NEGATIVE);
            assertNull(screen.getLastRequestedPermission());
            ways[i].run();
            answerRationale(DialogInterface.BUTTON_POSITIVE);
            ShadowActivity.PermissionsRequest afterRationale = screen.getLastRequestedPermission();
            // Request code 2 is also the code the test feeds back to onRequestPermissionsResult
            // below.
            assertEquals(2, afterRationale.requestCode);
            assertArrayEquals(new String[]{STORAGE}, afterRationale.requestedPermissions);

            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
            // With no rationale due, the route requests the permission at once. A new request
            // record, again with code 2, proves a fresh request was made.
            ways[i].run();
            assertNotSame(afterRationale, screen.getLastRequestedPermission());
            assertEquals(2, screen.getLastRequestedPermission().requestCode);

            // Clearing the queue ensures that nextStarted sees only what the permission results
            // start.
            screen.clearNextStartedActivities();
            screens[i].onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
            // An empty grant array, as delivered for an interrupted request, must be treated like
            // a denial and start nothing.
            screens[i].onRequestPermissionsResult(2, new String[]{STORAGE}, new int[0]);
            assertNull(nextStarted());
            // Only an explicit grant resumes the flow and opens the ACTION_ATTACH_DATA chooser.
            screens[i].onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }
    }
}
