/*
 * Queries the app's asset provider through the ContentResolver, as another app would, for one
 * photo that exists and one that does not. For the existing photo it compares the cursor's name
 * and size columns and the MIME type with the asset, and the opened descriptor's bytes with those
 * read straight from AssetManager. For the missing photo it expects a row with the name only and a
 * FileNotFoundException on open.
 */
package com.mivorio.dev741887.app958977;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test
    public void servesNameSizeTypeAndBytesAndReportsAMissingAsset() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The URI path after the authority mirrors the path under assets, so the test can read the
        // same file directly for comparison.
        String base = "content://com.mivorio.dev741887.app958977.provider.FileAssetProvider/Gallery199215/gallery_0/";
        byte[] photo = Host.readAll(RuntimeEnvironment.getApplication().getAssets().open("Gallery199215/gallery_0/photo_01.jpg"));

        Uri known = Uri.parse(base + "photo_01.jpg");
        try (Cursor cursor = resolver.query(known, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_01.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            // _size must equal the asset's real byte length.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(known));
        // Comparing whole byte arrays checks that the provider streams the asset unchanged.
        assertArrayEquals(photo, Host.readAll(resolver.openAssetFileDescriptor(known, "r").createInputStream()));

        // Size unknown: the _size column is left out.
        Uri missing = Uri.parse(base + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // getColumnIndex answers -1 for a column the cursor does not have.
            assertEquals(-1, cursor.getColumnIndex("_size"));
            // The display name is still reported when the file is absent.
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message carries the full URI, so it names the file that failed to open.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
