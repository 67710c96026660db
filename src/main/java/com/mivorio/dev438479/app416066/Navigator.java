/*
 * Starts the given intent from the given activity, with no extra flags or checks.
 */
package com.mivorio.dev438479.app416066;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
