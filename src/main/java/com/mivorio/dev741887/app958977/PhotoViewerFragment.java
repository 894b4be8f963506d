/*
 * newInstance packs the path, title, caption and caption visibility into the arguments and sets
 * the loader directly. onCreateView reads these back, binds the texts, applies the visibility
 * without a fade and asks the loader for the photo. A cached photo is set at once; otherwise a
 * ThumbnailLoadHandler sets it later, guarded by the path stored as the ImageView's tag.
 */
package com.mivorio.dev741887.app958977;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: the photo with its title and caption. Its arguments carry all it shows,
 * so the fragment manager can rebuild it after the activity's recreation.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private PhotoCaptions loader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, PhotoCaptions loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so it is gone when the fragment is
        // rebuilt; onCreateView then falls back to the shared instance.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // false: the first state is set without a fade, so the page appears directly in the state
        // its arguments give.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        String path = args.getString(ARG_PATH);
        // The tag must be set before loadDrawable, because ThumbnailLoadHandler compares it with
        // its own path when the photo arrives; a view that was rebound meanwhile keeps its new
        // photo.
        photo.setTag(path);
        if (loader == null) {
            loader = PhotoCaptions.getInstance(getContext());
        }
        BitmapDrawable drawable = loader.loadDrawable(path, new ThumbnailLoadHandler(photo, path));
        // null means the load is pending, and the handler will set the photo when it arrives.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // The long-press menu is the activity's: Fragment.onCreateContextMenu hands it on.
        registerForContextMenu(photo);
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Before onCreateView has run, captionPanel is null and the call has no effect; the
        // panel's state then comes only from the arguments.
        if (captionPanel == null) {
            return;
        }
        // INVISIBLE keeps the panel's space in the layout, unlike GONE.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            // A fade in runs alpha from 0 to 1 and a fade out from 1 to 0, over the platform's
            // short animation time.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
    }
}
