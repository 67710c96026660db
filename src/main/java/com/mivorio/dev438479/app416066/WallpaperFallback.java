/*
 * Asks the application's PackageManager whether any activity handles ACTION_SET_WALLPAPER, and
 * starts it. isChooserPreferred gives the same answer as isAvailable.
 */
package com.mivorio.dev438479.app416066;

import android.app.Activity;
import android.content.Intent;

/**
 * What a screen offers when no app takes its "set as" chooser: the device's own wallpaper picker,
 * where there is one.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }

    /** Before API 9 the chooser route is taken only when it has this fallback behind it. */
    public static boolean isChooserPreferred() {
        return isAvailable();
    }

    public static boolean isAvailable() {
        // A fresh intent is resolved on every call, so a picker installed or removed in the
        // meantime is seen; no match means false.
        return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void launch(Activity activity) {
        activity.startActivity(pickerIntent());
    }
}
