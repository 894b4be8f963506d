/*
 * Queries the package manager through the application singleton, so MivorioApplication.onCreate
 * must have run first. Each check builds an intent and asks whether any activity resolves it;
 * showFallbackDialog starts the same wallpaper intent that hasFallbackDialog checks.
 */
package com.mivorio.dev741887.app958977;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Answers from the installed apps how a photo can be set as wallpaper.
 */
public class WallpaperHelper {

    /**
     * True when an app takes a photo through the "set as" (ATTACH_DATA) chooser.
     */
    public static boolean usesChooser() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when an app offers the wallpaper picker.
     */
    public static boolean hasFallbackDialog() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallbackDialog(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can reach with an implicit intent.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
