package com.mivorio.dev741887.app958977;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /**
     * A page transition still to run; cleared once a page is selected.
     */
    Runnable pendingTransition;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
