/*
 * Each handler serves one view and one path and is made for a single load request. Messages posted
 * from the loader's callback thread queue on the main looper, where touching the view is allowed.
 */
package com.mivorio.dev741887.app958977;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

/**
 * Takes a loaded photo on the main thread and sets it on the view while the view's tag still
 * names the photo's path; a view rebound to another photo meanwhile is left alone.
 */
public class ThumbnailLoadHandler extends Handler {
    private final ImageView view;
    private final String path;

    public ThumbnailLoadHandler(ImageView view, String path) {
        super(Looper.getMainLooper());
        this.view = view;
        this.path = path;
    }

    @Override
    public void handleMessage(Message message) {
        // The non-null path goes first, so a null tag simply fails the match; message.obj must be
        // a BitmapDrawable.
        if (path.equals(view.getTag())) {
            view.setImageDrawable((BitmapDrawable) message.obj);
        }
    }
}
