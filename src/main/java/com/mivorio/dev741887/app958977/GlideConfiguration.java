package com.mivorio.dev741887.app958977;

import com.bumptech.glide.f_2;

/**
 * ARGB_8888 takes 4 bytes per pixel, so a 1080×1920 bitmap needs 8,294,400 bytes.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    @Override
    public final void a(final f_2 builder) {
        // Decode bitmaps in ARGB_8888.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }

}
