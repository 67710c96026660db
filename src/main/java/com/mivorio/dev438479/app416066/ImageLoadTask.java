/*
 * Glide calls onResourceReady with the decoded bitmap. The task wraps it with the view's resources
 * and caches it so later loadDrawable calls return it without a new load. It checks the tag
 * because a recycled view may be bound to another path by then.
 */
package com.mivorio.dev438479.app416066;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives one asset's bitmap from Glide, keeps it in CaptionPrefs and shows it in the view,
 * unless the view's tag has moved on to another path in the meantime.
 */
public final class ImageLoadTask extends SimpleTarget<Bitmap> {

    private final ImageView view;

    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        CaptionPrefs.getInstance(view.getContext()).put(assetPath, drawable);
        // The cache is filled even when the view has moved on, so the photo is ready the next time
        // that path is bound.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
