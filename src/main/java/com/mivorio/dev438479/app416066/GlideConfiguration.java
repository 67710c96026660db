package com.mivorio.dev438479.app416066;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // ARGB_8888 decodes at 4 bytes per pixel with full alpha.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
