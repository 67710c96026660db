/*
 * Reports whether the device's WallpaperManager refuses wallpaper changes, reading it through the
 * application that MivorioApplication keeps.
 */
package com.mivorio.dev438479.app416066;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** True when this device, or a policy on it, lets no app set the wallpaper. */
    public static boolean isWallpaperUnsupported() {
        // Both checks came with API 24; older releases let every app set it.
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        // MivorioApplication.onCreate must have run first, because getInstance returns null until
        // then.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
