/*
 * Robolectric tests of the launcher screen, Gallery50984, started through Screens.launch as
 * Android would start it. They check its toolbar title, that it has no Up, its ad container, and
 * one square grid cell per entry in the index file array. They also check that destroying it
 * releases the grid adapter, and that a tap opens the detail screen at the tapped position with
 * the matching title, caption and asset path.
 */
package com.mivorio.dev438479.app416066;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void launcherOpensTheIndexWithTitleAndOneSquareThumbnailPerPhoto() throws Exception {
        Gallery50984 index = (Gallery50984) Screens.launch().get();
        Toolbar toolbar = (Toolbar) index.findViewById(R.id.toolbar);
        assertEquals(index.getString(R.string.Gallery50984_activity_title), toolbar.getTitle());
        // The index must have the Up arrow off in the action bar's display options.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertNotNull(index.findViewById(R.id.contentAdLayout));
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        int photos = index.getResources().getStringArray(R.array.Gallery50984_photo_index_files).length;
        // Every photo's cell must be laid out at once, so the child count equals the array length.
        assertEquals(photos, grid.getChildCount());
        View thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertTrue(thumbnail.getWidth() > 0);
        // Requiring a width above zero keeps the square check from passing with both sides at 0.
        assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
    }

    @Test
    public void destroyedIndexLetsGoOfItsAdapter() throws Exception {
        ActivityController<?> controller = Screens.launch();
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        // Running the full lifecycle down to destroy must detach the adapter from the grid.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
    }

    @Test
    public void tappingTheSecondThumbnailOpensThePagerOnThatPhoto() throws Exception {
        Gallery50984 index = (Gallery50984) Screens.launch().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        // The extra carries the tapped position, 1 for the second cell, and the detail screen
        // opens on that page.
        assertEquals(1, next.getIntExtra("index_position", -1));

        Gallery50984_Content detail = Robolectric
                .buildActivity(Gallery50984_Content.class, next).setup().get();
        assertEquals(1, detail.pager.getCurrentItem());
        assertPageShows(detail, 1);
        // Moving to page 2 checks that a page other than the first one shown is built with its own
        // data.
        detail.pager.setCurrentItem(2);
        assertPageShows(detail, 2);
    }

    private static void assertPageShows(Gallery50984_Content detail, int position) {
        View page = Screens.page(detail, position);
        String[] titles = detail.getResources().getStringArray(R.array.Gallery50984_photo_titles);
        String[] captions = detail.getResources().getStringArray(R.array.Gallery50984_photo_captions);
        String[] files = detail.getResources().getStringArray(R.array.Gallery50984_photo_files);
        assertEquals(titles[position], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(captions[position], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // The photo view's tag is the full asset path, folder plus file name, the same key
        // loadDrawable and ImageLoadTask use.
        assertEquals("Gallery50984/gallery_416066_438479_50984/" + files[position],
                page.findViewById(R.id.photo).getTag());
    }
}
