/*
 * Shows a grid of photos bundled as assets and lets the user open one, share it or set it as
 * wallpaper. onCreate sizes square thumbnails from the display and passes them to
 * PhotoGridAdapter, whose view holders send taps to openPhotoDetail and build the context menu
 * with the adapter position as the item id. onContextItemSelected turns that id back into an asset
 * path: sharing sends a content URI, while setting a wallpaper first goes through the storage
 * permission request. The wallpaper is then either streamed to WallpaperManager, or copied to
 * Pictures, registered with MediaStore and offered through a chooser. The wallpaperPending flag
 * links these paths to the receiver that confirms the change.
 */
package com.mivorio.dev741887.app958977;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery199215 extends MivorioActivity implements IndexItemClickListener {

    /**
     * Static so that the nested static view holder can read it when choosing which context menu
     * entries to offer; it is fixed once at class load from WallpaperSupport.
     */
    private static boolean wallpaperEnabled = (!WallpaperSupport.isUnsupportedDevice());
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance and used only to decide whether the parent activity can be reached.
     */
    private static MivorioActivity.ParentHelper parentHelper = new MivorioActivity.ParentHelper();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoGridAdapter photoAdapter;
    /**
     * -1 means not yet chosen; onCreate then asks DisplayModeHelper for a value.
     */
    int displayMode = -1;
    private int selectedPosition = -1;
    // set while a wallpaper is being applied, so the change broadcast can confirm it
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid with spacing; any other value falls back to the list.
     */
    private int layoutType = 1;
    /**
     * Adapter position kept while the storage permission request is pending, so that
     * onRequestPermissionsResult can set the wallpaper for that photo.
     */
    private int pendingPosition;
    /**
     * Request code used by the rationale dialog's permission request; onRequestPermissionsResult
     * acts only on 2.
     */
    int pendingRequestCode;

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery199215_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy unregisters it, so a wallpaper change can still be
        // confirmed after the chooser or setStream returns.
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.displayMode == -1) {
            this.displayMode = DisplayModeHelper.getDisplayMode(this);
        }
        setToolbarTitle(R.string.Gallery199215_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // Starts from a third of the shorter side, then rounds the column count up and
            // rebuilds the size so that whole columns fill the width. On 1920x1080 a third is 360,
            // and 1920/360 is 5 with a remainder, giving 6 columns of 320 pixels. On 1080x1920 it
            // gives 3 columns of 360.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // The division in double detects a remainder, so a column that only partly fits
            // becomes a full one and the thumbnails shrink instead of leaving a gap.
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            this.thumbnailSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The activity is passed as the click listener, so taps on a cell reach
            // openPhotoDetail.
            this.photoAdapter = new PhotoGridAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // Spacing is added only in grid layout, never to the list.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws, so the two calls must stay matched.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that PhotoViewHolder.onCreateContextMenu gave the
        // entry, and the group id tells which action was chosen.
        int position = item.getItemId();
        // NO_POSITION is recorded when the holder was not bound to an item. Such items go to the
        // superclass.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            // Group 1 sets a wallpaper. The position is stored before any permission prompt,
            // because the permission result arrives later in onRequestPermissionsResult.
            case 1:
                if (!wallpaperEnabled) {
                    return true;
                }
                this.pendingRequestCode = 2;
                this.pendingPosition = position;
                // If write access is already granted, the wallpaper is set at once. Otherwise a
                // rationale dialog or the plain system request is shown, and both use request code
                // 2.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(this.pendingPosition);
                    return true;
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    String message = getString(R.string.file_save_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // The same listener serves both buttons, and only the positive
                                // button requests the permission.
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery199215.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery199215.this.pendingRequestCode);
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    // If the user cancels the dialog, no request is made and nothing else happens.
                    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                    return true;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    return true;
                }
            // Group 2 is consumed with no action; the view holder only ever adds groups 1 and 3.
            case 2:
                return true;
            // Group 3 shares the photo: its asset path goes into a content URI that is offered
            // through a chooser. A blank entry in the photo array gives an empty path, and then
            // nothing is shared.
            case 3:
                if (!shareEnabled) {
                    return true;
                }
                Intent sendIntent = null;
                if (shareEnabled) {
                    sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("image/jpeg");
                    String assetPath = getPhotoAssetPath(position);
                    if (assetPath != "") {
                        // The part of the URI after the authority is the asset path, which
                        // FileAssetProvider.openAssetFile recovers by dropping the leading slash.
                        sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev741887.app958977.provider.FileAssetProvider/" + assetPath));
                        sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    } else {
                        sendIntent = null;
                    }
                }
                if (sendIntent != null) {
                    startActivity(sendIntent);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty results array means the request was interrupted, so only an explicit
                // grant of the first permission goes on to set the wallpaper.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(this.pendingPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indexes the full-size photo array by adapter position, so that array must line up with the
     * thumbnail array the adapter shows. A blank entry returns an empty string, which callers
     * treat as no photo.
     */
    private String getPhotoAssetPath(int index) {
        String[] photos = getResources().getStringArray(R.array.Gallery199215_photo_files);
        if (!"".equals(photos[index])) {
            return "Gallery199215/gallery_0/" + photos[index];
        }
        return "";
    }

    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // The asset is streamed directly only below Gingerbread, and only when the helper reports
        // that no chooser is used; every other case goes through setWallpaperViaChooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.usesChooser()) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // Set before setStream so that the WALLPAPER_CHANGED broadcast that follows
                    // shows the success toast. It is cleared on failure so that a later, unrelated
                    // change shows nothing.
                    this.wallpaperPending = true;
                    InputStream photoStream = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(photoStream);
                    } finally {
                        photoStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaChooser(position);
        }
    }

    private void setWallpaperViaChooser(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            // Copies the asset to a public Pictures folder so that it can be offered as a
            // MediaStore image URI instead of an asset.
            Uri photoUri = exportPhotoToPictures(position, wallpaperEnabled);
            Uri mediaStoreFile = findMediaStoreUri(this, new File(photoUri.getPath()));
            if (mediaStoreFile != null) {
                Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.setDataAndType(mediaStoreFile, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Gives the app that receives the intent read and write access to the image URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // If no app handles ATTACH_DATA, the helper's fallback dialog is used when it
                    // has one. Otherwise the asset is streamed to WallpaperManager as in
                    // setWallpaper.
                    if (WallpaperHelper.hasFallbackDialog()) {
                        WallpaperHelper.showFallbackDialog(this);
                        return;
                    }
                    // no app handles "set as": apply the wallpaper directly
                    try {
                        if (assetPath != "") {
                            try {
                                this.wallpaperPending = true;
                                InputStream photoStream = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(photoStream);
                                } finally {
                                    photoStream.close();
                                }
                                getActivityTitleForAnalytics();
                                return;
                            } catch (IOException ioe) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        return;
                    } catch (NullPointerException npe) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the MediaStore content URI for a file. An existing row with the same _data path is
     * reused by its id: for id 42 the result is EXTERNAL_CONTENT_URI/42. If no row matches and the
     * file exists, a new row is inserted; if the file is missing, the result is null.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // The cursor is closed on each path before the method returns.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private Uri exportPhotoToPictures(int position, boolean forWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        File file = null;
        Uri parsedUri = null;
        if (assetPath != "") {
            parsedUri = Uri.parse(assetPath);
            if (parsedUri != null) {
                String name = parsedUri.getLastPathSegment();
                // The extension includes the dot, so x.jpg gives .jpg.
                String ext = name.substring(name.lastIndexOf("."));
                if (forWallpaper) {
                    if (name == null || "".equals(name)) {
                        name = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }
                String directoryPath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Both branches give a folder under the public Pictures directory; the older
                    // form is used below Froyo, where getExternalStoragePublicDirectory does not
                    // exist.
                    directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "Lonely Girl Wallpaper HD";
                } else {
                    directoryPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lonely Girl Wallpaper HD";
                }
                File directory = new File(directoryPath);
                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }
                String unique = directory.getAbsolutePath();
                if (unique != null) {
                    unique = uniqueFileUri(unique, name, ext);
                }
                if (unique != null) {
                    parsedUri = Uri.parse(unique);
                    if (parsedUri != null) {
                        file = new File(parsedUri.getPath());
                    }
                } else {
                    parsedUri = null;
                }
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // The media scanner broadcast asks the system to index the new file, so
                        // that it shows up in galleries and in MediaStore queries.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", parsedUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so nothing is registered or offered, and
                        // the failure is shown.
                        file.delete();
                        // Deleting the partial file means that findMediaStoreUri later finds no
                        // file on disk to insert.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return parsedUri;
    }

    private static String uniqueFileUri(String baseDirectory, String baseName, String ext) {
        String fileName = baseName + ext;
        File file = new File(baseDirectory, fileName);
        int n = 0;
        while (file.exists()) {
            n++;
            fileName = baseName + n + ext;
            file = new File(baseDirectory, fileName);
        }
        return "file://" + baseDirectory + File.separator + fileName;
    }

    /**
     * Copies the asset into destFile in 8 KB chunks until read returns -1, then closes the input
     * before the output. Any IOException is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor item, File destFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(item.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int length = input.read(buffer);
                if (length == -1) {
                    break;
                }
                output.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void openPhotoDetail(int itemNumber) {
        try {
            // The detail activity is found by class name; if that class cannot be loaded, the tap
            // does nothing. CLEAR_TOP clears any activities above an existing instance, and the
            // tapped position is passed as index_position.
            Intent detailIntent = new Intent(this, Class.forName("com.mivorio.dev741887.app958977.Gallery199215_Content"));
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", itemNumber);
            ActivityLauncher.launch(this, detailIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Confirms a wallpaper change only when this activity started one. It then clears the flag so
     * that later changes made elsewhere show no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery199215.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery199215.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail for each entry of the thumbnail array; its positions are the same
     * ones the activity uses to index the full-size array.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        int photoArrayResId = R.array.Gallery199215_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private IndexItemClickListener clickListener;
        private final LayoutInflater mInflater;
        private PhotoCaptions imageLoader = null;
        private int thumbnailSize;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int photoIndex) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                // Thumbnails load from the same gallery_0 folder as the full-size files, under the
                // names in the thumbnail array.
                String assetPath = "Gallery199215/gallery_0/" + this.photoFiles[photoIndex];
                ThumbnailLoadHandler photoLoadHandler = new ThumbnailLoadHandler(vh.thumbnail, assetPath);
                // The tag records the path this view is waiting for. It is cleared when
                // loadDrawable returns a drawable at once; otherwise the image is left to the
                // handler built above.
                vh.thumbnail.setTag(assetPath);
                BitmapDrawable originalImage = this.imageLoader.loadDrawable(assetPath, photoLoadHandler);
                if (originalImage != null) {
                    vh.thumbnail.setImageDrawable(originalImage);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        public PhotoGridAdapter(Context inContext, int inThumbnailSize, IndexItemClickListener inClickListener) {
            this.mInflater = LayoutInflater.from(inContext);
            this.imageLoader = PhotoCaptions.getInstance(inContext);
            this.resources = inContext.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoArrayResId);
            this.thumbnailSize = inThumbnailSize;
            this.clickListener = inClickListener;
        }

        @Override
        public final int getItemCount() {
            // The item count follows the thumbnail array, not the full-size one.
            return this.photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int inViewType) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbnailSize, this.clickListener);
        }

        /**
         * Holds one grid cell: a tap opens the detail view, and a long press builds the wallpaper
         * and share menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IndexItemClickListener clickListener;

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // getAdapterPosition returns NO_POSITION when the holder is not bound, and
                    // that value is passed on unchanged.
                    this.clickListener.openPhotoDetail(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Each entry uses its action as the group id and the adapter position as the item
                // id, and onContextItemSelected reads both back; group 1 is wallpaper and group 3
                // is share.
                if (Gallery199215.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery199215.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            public PhotoViewHolder(View itemView, int thumbnailSize, IndexItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one menu action is
                // enabled.
                if (Gallery199215.wallpaperEnabled || Gallery199215.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Makes each cell a square of the size computed in onCreate, so that the
                    // columns fill the width exactly.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
        }
    }
}
