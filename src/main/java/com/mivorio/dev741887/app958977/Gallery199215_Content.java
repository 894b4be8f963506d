/*
 * Shows a swipeable pager of bundled asset photos with titles and captions, and lets the user
 * toggle captions, share the current photo or set it as wallpaper. PhotoPagerAdapter builds one
 * PhotoViewerFragment per entry of the photo-file array and keeps weak references to live
 * fragments, so a caption toggle can reach pages that are not on screen. Sharing copies the asset
 * into app-private storage and hands it out through a FileProvider URI. Setting a wallpaper first
 * checks the external-storage write permission, then saves a copy to the public pictures folder,
 * registers it with MediaStore and opens an attach-data chooser, with WallpaperManager as a
 * fallback. The captionsVisible flag is shared by the pager callbacks, the menu, new fragments and
 * saved state, while wallpaperPending links a direct wallpaper set to the WALLPAPER_CHANGED
 * receiver that shows the success toast.
 */
package com.mivorio.dev741887.app958977;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery199215_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper serves every instance of this activity; it is used only by
     * isParentReachable, with the key "material".
     */
    private static MivorioActivity.ParentHelper parentHelper = new MivorioActivity.ParentHelper();

    int lastPosition = -1;

    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance; it gates the wallpaper menu item, the wallpaper context item
     * and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnsupportedDevice();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call, so the receiver toasts only for a
     * wallpaper set started here; it is cleared after the toast or on IOException.
     */
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate and onRestoreInstanceState overwrite it from saved state
     * when there is any.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Handed to every PhotoViewerFragment that getItem creates.
     */
    private PhotoCaptions imageLoader = null;

    /**
     * Set to 2 in setAsWallpaper, which must match the case 2 handled in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isParentReachable(this, "material");
    }

    /**
     * Turns the two unpinned detail styles into their pinned forms and passes any other style
     * through unchanged; for example, UnpinnedNoImage becomes PinnedNoImage.
     */
    protected int getDetailOverridesResId()
    {
        int overridesResId = super.getDetailOverridesResId();
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
    }

    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery199215_activity_title);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    protected void setContentView()
    {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery199215_activity_title);
        // A saved flag wins over the default, and a bundle without the "CaptionState" key yields
        // true.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = captionsEnabled;
        }
        imageLoader = PhotoCaptions.getInstance(this);


        final IntentFilter wallpaperChangedFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Fires for every wallpaper change on the device, but the receiver acts only while
        // wallpaperPending is set.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangedFilter);

        // The adapter must exist before setAdapter below, and applyCaptionState and the caption
        // toggle rely on it.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // 16dp becomes 32px at density 2.0 or 48px at 3.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // -1 marks a missing extra, so without extras or without the key the pager stays on its
        // first page; the jump is made without smooth scrolling.
        if (useIntentIndex) {
            int index = -1;
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", index);
            }
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }



        // The same banner load runs again from onDelayedAdLoad.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    

    /**
     * Returns null when sharing is off, when the position has no photo, or when copying fails. The
     * copy is named from the current time in milliseconds plus the asset's extension, so an asset
     * ending "c.jpg" shared at 123456 ms becomes 123456.jpg in the files directory.
     */
    private Intent buildShareIntent(final int index)
    {
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            final String path = getPhotoPath(index);
            if (path != "") {
                final String extension = path.substring(path.lastIndexOf("."));
                final String name = System.currentTimeMillis() + extension;
                final File photoFile = new File(getFilesDir(), name);
                try {
                    // Copies in 1 KiB chunks until read returns 0 or -1.
                    final InputStream photoStream = getAssets().open(path);
                    try {
                        final byte[] buffer = new byte[1024];
                        final FileOutputStream fos = new FileOutputStream(photoFile);
                        try {
                            int len = 0;
                            while ((len = photoStream.read(buffer, 0, buffer.length)) > 0) {
                                fos.write(buffer, 0, len);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        photoStream.close();
                    }
                    // The authority is built as the package name followed by ".provider".
                    Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);
                    // The grant flag lets the receiving app read the content URI without its own
                    // storage permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                } catch (Exception e) {
                    // Any failure during the copy or the URI lookup lands here, so callers receive
                    // null and start nothing.
                    intent = null; // Means we cannot share
                }
            } else {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * A null share intent passes through as a null chooser, which both callers check before
     * calling startActivity.
     */
    private Intent createShareChooser(final int index) {
        Intent shareChooser = null;
        if (shareEnabled) {
            final Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareChooser;
    }

    /**
     * Yields an empty string for an out-of-range position or a blank array entry; otherwise it
     * prefixes the asset folder, so an entry "c.jpg" gives "Gallery199215/gallery_0/c.jpg".
     * Callers treat the empty result as "no photo".
     */
    private String getPhotoPath(int position)
    {
        String result = "";
        final String[] photos = getResources().getStringArray(R.array.Gallery199215_photo_files);
        if (position >= 0 && position < photos.length) {
            if (!"".equals(photos[position])) {
                result = "Gallery199215/gallery_0/" + photos[position];
            }
        }
        return result;
    }

    /**
     * Positions outside the adapter's range are ignored. instantiateItem returns the page's
     * existing fragment or creates one, so this also reaches neighbouring pages that have not been
     * shown yet.
     */
    private void applyCaptionState(int position, boolean visible, boolean animate)
    {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            final PhotoViewerFragment viewer = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (viewer != null) {
                viewer.setCaptionsVisible(visible, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int newPosition, float positionOffset, int positionOffsetPixels)
    {
        // While dragging, both the page at newPosition and the next one can be visible, so both
        // get the current caption state without animation; newPosition + 1 past the last page is
        // dropped by the range check.
        applyCaptionState(newPosition, this.captionsVisible, false);
        applyCaptionState(newPosition + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int newPosition)
    {
        viewPager.pendingTransition = null;

        applyCaptionState(newPosition, captionsVisible, false);


    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final MenuInflater menuInflater = getMenuInflater();

        // The menu is inflated in full and disabled features are then removed from it.
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code rather than from the menu resource, and it is always
            // shown as a toolbar action with an icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            case R.id.captions:
                // The shared flag is flipped first, so pages that getItem creates later also pick
                // it up.
                captionsVisible = !captionsVisible;
                final int currentItem = viewPager.getCurrentItem();
                applyCaptionState(currentItem, captionsVisible, true);
                // The other live fragments are reached through the adapter's weak-reference cache;
                // positions never instantiated, or whose references were cleared or collected,
                // yield null and are skipped.
                for(int i = 0; i < pagerAdapter.getCount(); i += 1) {
                    Fragment fragment = null;
                    final WeakReference<Fragment> viewRef = pagerAdapter.fragmentCache.get(i);
                    if (viewRef != null) {
                        fragment = viewRef.get();
                    }
                    final PhotoViewerFragment viewer = (PhotoViewerFragment)fragment;
                    if (i != currentItem && viewer != null) {
                        // We skip the current viewer because we have already applied it above with animation enabled.
                        viewer.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;

            case R.id.share:
                final Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Follows one of three paths: with the permission already granted it applies the wallpaper at
     * once; when a rationale is due it asks through a dialog and requests the permission only on
     * OK; otherwise it requests directly. A granted request continues in
     * onRequestPermissionsResult.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;
        // Request permissions
        boolean hasPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            applyWallpaper(viewPager.getCurrentItem());
        } else {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // showConfirmDialog passes the same listener to both buttons, so the
                        // button is checked here and Cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery199215_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                // No explanation is needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
    }

    /**
     * One listener serves both the OK and the Cancel button, so it must check the button it
     * receives.
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener onConfirm) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, onConfirm)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only the first result is checked because exactly one permission is requested; an
                // empty result array or a denial leaves the wallpaper unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    applyWallpaper(viewPager.getCurrentItem());
                } break;

            // Codes other than 2 go to the superclass.
            default: {
                // other 'case' lines to check for other
                // permissions this app might request
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Both items use item id 0, so onContextItemSelected tells them apart by group id: 1 for
        // wallpaper and 3 for share.
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        final int position = viewPager.getCurrentItem();
        if (position != -1) {
            final int groupId = item.getGroupId();
            // Groups 1 and 3 run their actions and consume the event, group 2 is consumed with no
            // action, and any other group goes to the superclass.
            switch (groupId) {
                case 1: // Wallpaper
                    if (this.wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3: // Share
                    if (this.shareEnabled) {
                        Intent shareChooser = createShareChooser(position);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * From API 9 up the attach-data chooser is always used. Direct setStream runs only below API 9
     * when WallpaperHelper.usesChooser() is false.
     */
    private void applyWallpaper(int position)
    {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.usesChooser()) {
                openWallpaperIntent(position);
            } else {
                final String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast triggered
                        // by this call produces the success toast.
                        wallpaperPending = true;
                        final InputStream photoStream = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(photoStream);
                        } finally {
                            photoStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag on failure keeps a later, unrelated wallpaper change
                        // from showing the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }



    /**
     * Saves a copy of the photo to the public pictures folder, looks up or creates its MediaStore
     * row, and offers that content URI through an ACTION_ATTACH_DATA chooser. If no MediaStore URI
     * is found, nothing is opened.
     */
    private void openWallpaperIntent(final int position)
    {
        if (this.wallpaperEnabled) {
            final String path = getPhotoPath(position);
            if (path != "") {
                final Uri savedFile = saveImageToGallery(position, this.wallpaperEnabled);
                final Uri mediaStoreUri = findMediaStoreUri(this, new File(savedFile.getPath()));
                if (mediaStoreUri != null) {
                    final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaStoreUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app is picked read and write the MediaStore
                    // item.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (final android.content.ActivityNotFoundException e) {
                        // Handle the case of no-activity available
                        if (WallpaperHelper.hasFallbackDialog()) {
                            // With no app able to handle the chooser, a fallback dialog from
                            // WallpaperHelper is preferred; otherwise the asset is streamed
                            // straight into WallpaperManager, as in applyWallpaper.
                            WallpaperHelper.showFallbackDialog(this);
                        } else {
                            // Try WallpaperManager
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        final InputStream photoStream = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(photoStream);
                                        } finally {
                                            photoStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (final NullPointerException e1) {
                                // Nothing to do in that case.
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks for a MediaStore image whose DATA column equals the file's absolute path and, on a
     * match, appends its _ID to EXTERNAL_CONTENT_URI, so id 42 gives that URI with "/42" appended.
     * Without a match it inserts a row holding only the path if the file exists, and returns null
     * if it does not.
     */
    private static Uri findMediaStoreUri(final Context context, final File imageFile) {
        // Query Gallery for file
        final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI,
                new String[] { Media._ID },
                Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            // It was found
            final int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
            // The cursor is closed on both the found and the not-found paths before any return.
            cursor.close();
            return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            // The file was not found, so we need to add it to the MediaStore
            final ContentValues values = new ContentValues();
            values.put(Media.DATA, filePath);
            return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // Image file doesn't exist, so there is nothing to hand over.
            return null;
        }
    }

    /**
     * Inner class reading the activity's wallpaperPending, so the toast shows at most once for
     * each wallpaper set started here.
     */
    private class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri saveImageToGallery(final int position, final boolean asWallpaper)
    {
        final String path = getPhotoPath(position);
        Uri destinationUri = null;
        if (path != "") {
            final Uri resourceUri = Uri.parse(path);
            if (resourceUri != null) {
                    // Get name and extension parts
                    String name = resourceUri.getLastPathSegment();
                    String extension = name.substring(name.lastIndexOf("."));

                    if (asWallpaper) {
                        // Wallpaper copies are always named "wallpaper".
                        if (name != null && !"".equals(name)) {
                            extension = name.substring(name.lastIndexOf("."));
                            name = "wallpaper";
                        } else {
                            // If name has no name, then just assign the default name
                            extension = ".jpg";
                            name = "wallpaper";
                        }
                    } else if (name == null || "".equals(name)) {
                        // If name has no name, then just assign the default name
                        extension = ".jpg";
                        name = "image";
                    }

                    File picturesFolder = null;
                    // From FROYO on, the public Pictures directory comes from the platform; older
                    // builds assemble the same location from the external storage root. Both add
                    // an app-specific subfolder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    {
                        picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                File.separator + "Lonely Girl Wallpaper HD");
                    }
                    else
                    {
                        picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                                File.separator + "Lonely Girl Wallpaper HD");
                    }
                    if (!picturesFolder.exists())
                    {
                        picturesFolder.mkdirs();
                    }
                    String destinationPath = picturesFolder.getAbsolutePath();

                    if (destinationPath != null) {
                        destinationPath = buildUniqueFileUrl(destinationPath, name, extension);
                    }
                    if (destinationPath != null) {
                        destinationUri = Uri.parse(destinationPath);
                        if (destinationUri != null) {
                            // Now actually save the file, creating a new one
                            final File file = new File(destinationUri.getPath());
                            if (file != null) {
                                try {
                                    // AssetManager.openFd throws for an asset stored compressed in
                                    // the APK, and that failure ends in the catch below.
                                    final AssetFileDescriptor descriptor = getResources().getAssets().openFd(path);
                                    copyAssetToFile(descriptor, file);
                                    // Tell the media scanner about the new file so that it is immediately available to the user.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A partial copy is removed, so nothing is registered or
                                    // offered, and the failure is shown.
                                    file.delete();
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
            }
        }
        return destinationUri;
    }

    private static String buildUniqueFileUrl(final String destination, final String name, final String extension) {
        String destinationPath;
        String nameWithExtension = name + extension;
        File nameTry = new File(destination, nameWithExtension);
        int fileNumber = 0;
        while (nameTry.exists()) {
            nameWithExtension = name + ++fileNumber + extension;
            nameTry = new File(destination, nameWithExtension);
        }
        destinationPath = "file://" + destination + File.separator + nameWithExtension;
        return destinationPath;
    }

    /**
     * Streams the asset through an 8 KiB buffer until read returns -1. Any IOException is printed
     * and rethrown so the caller can delete the partial file, and both streams are closed in the
     * finally block.
     */
    private static void copyAssetToFile(final AssetFileDescriptor descriptor, final File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key in onCreate and onRestoreInstanceState, with true as
            // the default.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            // Runs after onCreate, so it sets the same flag again from the same bundle before the
            // superclass restores the views.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Pages are backed by the photo-file string array, and fragmentCache maps each position to a
     * weak reference to its current fragment so the caption toggle can reach live pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo-file array; the titles and captions arrays
            // are read with the same index, so they must be at least that long.
            return getResources().getStringArray(R.array.Gallery199215_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position)
        {
            Fragment result = null;

            final Resources resources = getResources();
            if (resources != null) {
                String[] photos = resources.getStringArray(R.array.Gallery199215_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery199215_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery199215_photo_captions);

                if (photos != null && titles != null && captions != null)
                {
                    // Unlike getPhotoPath, this does not check for blank entries and always builds
                    // the asset path.
                    String path = "Gallery199215/gallery_0/" + (photos[position]);

                    // Each new fragment starts with the caption state current at the moment it is
                    // created.
                    result = PhotoViewerFragment.newInstance(path, titles[position], captions[position], captionsVisible, imageLoader);
                }
            }
            return result;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);

            // Remove mapped view from cache
            final WeakReference<Fragment> viewRef = fragmentCache.get(position);
            if (viewRef != null) {
                // The referent is cleared but the map entry remains, so the caption loop finds
                // null for this position.
                viewRef.clear();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public final Object instantiateItem(final ViewGroup container, final int position)
        {
            // The superclass returns the existing fragment for the position or creates one through
            // getItem; the cast assumes every page is a PhotoViewerFragment.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                final PhotoViewerFragment viewer = (PhotoViewerFragment)result;

                final WeakReference<Fragment> viewRef = fragmentCache.get(position);
                if (viewRef != null) {
                    // Any older reference for this position is cleared before the new one replaces
                    // it.
                    viewRef.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(viewer));
            }
            return result;
        }
    };

}
