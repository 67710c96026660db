/*
 * A plain ViewPager whose only addition is a package-visible listener field for the screen code to
 * set and clear.
 */
package com.mivorio.dev438479.app416066;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    /** A listener waiting for the next page change; the detail screen clears it on a selection. */
    ViewPager.OnPageChangeListener pageListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
