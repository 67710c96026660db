/*
 * Robolectric tests of the photo detail screen, Gallery50984_Content. The captions menu action
 * flips caption visibility on the page in view, and the choice outlives recreation. The screen
 * resolves the pinned detail background and goes Up to Gallery50984 while finishing.
 */
package com.mivorio.dev438479.app416066;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private static int captionVisibility(Gallery50984_Content detail) {
        // Reads the page at the pager's current position, so it follows whichever photo is
        // showing.
        return Screens.page(detail, detail.pager.getCurrentItem()).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void captionsActionTogglesCaptionsAndRecreationKeepsThem() {
        ActivityController<Gallery50984_Content> controller =
                Robolectric.buildActivity(Gallery50984_Content.class).setup();
        // Captions start hidden on a fresh launch.
        assertEquals(View.GONE, captionVisibility(controller.get()));

        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(controller.get()));

        // After recreate the page is rebuilt from saved state. It must still be VISIBLE, and one
        // more toggle must hide it, so the restored value is the one the action flips.
        controller.recreate();
        assertEquals(View.VISIBLE, captionVisibility(controller.get()));
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.GONE, captionVisibility(controller.get()));
    }

    @Test
    public void detailWearsThePinnedStyleAndGoesUpToTheIndex() {
        Gallery50984_Content detail = Robolectric.buildActivity(Gallery50984_Content.class).setup().get();
        TypedValue background = new TypedValue();
        detail.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // The resolved windowBackground must equal the pinned background colour, compared as a
        // colour int.
        assertEquals(ContextCompat.getColor(detail, R.color.detail_pinned_background), background.data);

        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Up starts the index by class name, the first parent as
        // MivorioActivity.onOptionsItemSelected uses it, and the detail screen finishes.
        Intent up = shadowOf(detail).getNextStartedActivity();
        assertEquals(Gallery50984.class.getName(), up.getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
