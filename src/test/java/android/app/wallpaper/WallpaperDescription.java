package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in
 * its signatures, and SDK 35 lacks it, so without it no test can touch WallpaperManager.
 */
public final class WallpaperDescription {
}
