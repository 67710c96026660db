/*
 * Lets tests drive screens as a user and Android would. They start from the manifest's launcher
 * entry, find context-menu items by group rather than by position, and reach detail pages and
 * asynchronous results through the pager and the main looper.
 */
package com.mivorio.dev438479.app416066;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts screens the way Android does and plays a user's long press. */
final class Screens {

    private Screens() {
    }

    /** The activity that the manifest's launcher intent names, created, started and resumed. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is found by name, so the test follows whatever activity the manifest marks as
        // launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** The item of the given group in the context menu that a long press on the view opens. */
    static MenuItem longPressItem(View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu fills the builder through the view's registered listener, the same
        // path a real long press takes.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        // Throwing here stops a missing item from becoming a null that fails later with a less
        // clear error.
        throw new AssertionError("no context menu item in group " + groupId);
    }

    /** The view of the detail screen's page at that position. */
    static View page(Gallery50984_Content detail, int position) {
        // Goes through the pager adapter to get the fragment for that position, then its view.
        return ((PhotoViewerFragment) detail.pagerAdapter.instantiateItem(detail.pager, position)).getView();
    }

    /** Runs the main looper until done, for work (Glide) that other threads hand back to it. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms each, about 5 seconds plus idle time. It then returns
        // whether or not done holds, so callers must assert the outcome themselves.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
