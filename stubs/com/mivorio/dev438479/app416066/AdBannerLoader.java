package com.mivorio.dev438479.app416066;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's banner loader. There is no ad network here: it loads nothing and
 * leaves the banner container empty, so that the screens run.
 */
public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    public static void load(Activity activity, LinearLayout container) {
    }

    public static void load(Activity activity, LinearLayout container, String adUnitId) {
    }
}
