/*
 * Asks the platform WallpaperManager, through the application singleton's context, whether this
 * device and user can set a wallpaper.
 */
package com.mivorio.dev741887.app958977;

import android.app.WallpaperManager;

public class WallpaperSupport {
    /**
     * True when the device has no wallpaper or does not let this user set it.
     */
    public static boolean isUnsupportedDevice() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
