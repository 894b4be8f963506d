/*
 * Serves files packed in the app's assets through a content provider, taking the URI path without
 * its leading slash as the asset path. query returns one row with a name, an optional size and a
 * fixed JPEG type. openAssetFile and openTypedAssetFile return a descriptor opened from that same
 * path. The AssetManager is fetched once in onCreate and used by all three reads, while insert,
 * update and delete change nothing.
 */
package com.mivorio.dev741887.app958977;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        this.assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long fileSize = 0;
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // AssetManager.openFd only works for assets stored uncompressed in the package;
                // for any other asset it throws, and the size stays 0.
                AssetFileDescriptor fd = this.assets.openFd(path);
                if (fd != null) {
                    fileSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // the size is already known, a failed close does not matter
                    }
                }
            } catch (IOException e) {
                fileSize = 0;
            }
        }
        // A size of 0 means the asset could not be opened as a descriptor or is empty; in both
        // cases the _size column is left out rather than reported as zero.
        String[] columns = fileSize == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        if (fileSize == 0) {
            // The name and _data columns both hold the last path segment, a.jpg in the example
            // above, and the type is image/jpeg whatever the file really is.
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return matrixCursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Uses the same path mapping as query, and reports a failed open as FileNotFoundException,
        // the type this method is declared to throw.
        String assetFile = uri.getPath().substring(1);
        if (assetFile == null) {
            throw new FileNotFoundException(getOpenFileErrorMessage(uri));
        }
        try {
            return this.assets.openFd(assetFile);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenFileErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores the MIME filter and the options and opens the asset exactly as openAssetFile
        // does.
        String assetFile = uri.getPath().substring(1);
        if (assetFile == null) {
            throw new FileNotFoundException(getOpenFileErrorMessage(uri));
        }
        try {
            return this.assets.openFd(assetFile);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenFileErrorMessage(uri));
        }
    }

    private static String getOpenFileErrorMessage(Uri uri) {
        // Formats the unable_to_open_file string with the URI, using the application singleton
        // instead of this provider's context.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, which matches the mime_type column returned by query.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
