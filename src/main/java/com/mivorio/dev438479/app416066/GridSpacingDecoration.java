/*
 * Gives every RecyclerView cell the same inset on all four sides, so two neighbouring cells end up
 * separated by the full gap.
 */
package com.mivorio.dev438479.app416066;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Puts a gap of the given dp between grid cells: half of it on each side of every cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfGap;

    public GridSpacingDecoration(Context context, float gapDp) {
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gapDp,
                context.getResources().getDisplayMetrics());
        // Only the half is rounded, so each side is a whole pixel: 3 dp at density 1.5 is 4.5 px,
        // half is 2.25, so each side gets 2 px and neighbours sit 4 px apart.
        this.halfGap = Math.round(gap / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
