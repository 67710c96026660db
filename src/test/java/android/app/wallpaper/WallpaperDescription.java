package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures, and
 * SDK 35's android-all lacks it: without this empty class WallpaperManager cannot load in tests.
 */
public final class WallpaperDescription {
}
