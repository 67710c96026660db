/*
 * A RecyclerView that gives up its adapter each time it is detached from a window.
 */
package com.mivorio.dev438479.app416066;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes the current adapter, and true tells RecyclerView to remove and
        // recycle the views it currently shows.
        swapAdapter(null, true);
    }
}
