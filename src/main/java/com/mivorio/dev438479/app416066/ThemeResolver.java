/*
 * Looks up colorPrimary in the context's theme, following references to the final value; an unset
 * attribute leaves data at 0.
 */
package com.mivorio.dev438479.app416066;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The primary colour of the context's theme. */
    public static int resolveColorTheme(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
