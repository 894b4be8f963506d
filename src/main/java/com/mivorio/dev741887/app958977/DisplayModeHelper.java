/*
 * Reads the orientation from the context's current resource configuration, fresh on every call, so
 * it follows configuration changes.
 */
package com.mivorio.dev741887.app958977;

import android.content.Context;

public class DisplayModeHelper {
    /**
     * The screen's orientation, one of Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE.
     */
    public static int getDisplayMode(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
