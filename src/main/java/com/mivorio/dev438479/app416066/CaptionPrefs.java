/*
 * Caches decoded asset photos by asset path for the whole process and starts a Glide load for any
 * path not cached yet. loadDrawable answers from the map or returns null; the ImageLoadTask handed
 * to it stores the result later through put, so the next call for that path is a hit.
 */
package com.mivorio.dev438479.app416066;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/** One per app: the photos loaded so far, by asset path, and the loading of the others. */
public final class CaptionPrefs {

    private static CaptionPrefs instance;

    private final Context context;

    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private CaptionPrefs(Context context) {
        this.context = context;
    }

    public static synchronized CaptionPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, since this instance
            // outlives any one screen.
            instance = new CaptionPrefs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the drawable already loaded for the asset; otherwise hands the task to Glide, which
     * loads it off the main thread, and returns null.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(task);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
