/*
 * Loads photos from the APK assets by path. A cached drawable is returned synchronously; on a miss
 * the method returns null and the drawable arrives later through the caller's
 * ThumbnailLoadHandler. One process-wide instance holds the application context and an LruCache
 * keyed by asset path, and Glide's callback fills that cache before it posts the drawable, so a
 * later request for the same path hits the cache.
 */
package com.mivorio.dev741887.app958977;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's photo loader: Glide decodes the asset off the main thread, under GlideConfiguration,
 * and the drawable is kept in a memory cache sized to an eighth of the heap.
 */
public class PhotoCaptions {
    private static PhotoCaptions instance;

    private final Context context;
    /**
     * Both sides count bytes: maxMemory is in bytes and sizeOf returns the bitmap's byte count, so
     * a 256 MB heap lets the cache hold 32 MB of bitmaps before it evicts the least recently used.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private PhotoCaptions(Context context) {
        // Only the application context is kept, so the singleton never holds a screen's context.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized keeps two threads from creating two instances; the context passed on any later
     * call is ignored.
     */
    public static synchronized PhotoCaptions getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoCaptions(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once. Otherwise returns null, loads it and hands
     * it to the handler.
     */
    public BitmapDrawable loadDrawable(final String path, final ThumbnailLoadHandler handler) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // The path is relative to the assets folder. Two misses on the same path before the first
        // load ends start two loads, and the later result replaces the earlier one in the cache.
        Glide.with(context).load("file:///android_asset/" + path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                cache.put(path, drawable);
                // The handler ignores what and reads the drawable from obj.
                handler.obtainMessage(0, drawable).sendToTarget();
            }
        });
        return null;
    }
}
