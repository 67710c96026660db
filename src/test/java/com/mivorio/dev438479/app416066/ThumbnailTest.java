/*
 * Checks that grid thumbnails show their own asset decoded as ARGB_8888. It compares the centre
 * pixel of each shown bitmap with a fresh decode of the same file. It also checks that a load
 * whose view is tagged with another path leaves that view empty.
 */
package com.mivorio.dev438479.app416066;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTest {

    @Test
    public void eachThumbnailShowsItsOwnPhotoDecodedAsArgb8888() throws Exception {
        String folder = "Gallery50984/gallery_416066_438479_50984/";
        String[] files = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.Gallery50984_photo_index_files);
        // A recycled view that shows another photo by now: the load must leave it alone.
        ImageView movedOn = new ImageView(RuntimeEnvironment.getApplication());
        movedOn.setTag("moved/on.jpg");
        // Null here means the path was not cached yet, so a load for files[0] really starts for a
        // view whose tag will never match.
        assertNull(CaptionPrefs.getInstance(RuntimeEnvironment.getApplication())
                .loadDrawable(folder + files[0], new ImageLoadTask(movedOn, folder + files[0])));

        Gallery50984 index = (Gallery50984) Screens.launch().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        ImageView[] thumbnails = new ImageView[grid.getChildCount()];
        for (int i = 0; i < thumbnails.length; i++) {
            thumbnails[i] = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
        }
        // Glide results arrive on the main looper, so it is pumped until every cell has a
        // drawable.
        Screens.idleUntil(() -> Arrays.stream(thumbnails).allMatch(view -> view.getDrawable() != null));

        // movedOn's tag never matched its task's path, so that task must not have set an image.
        assertNull(movedOn.getDrawable());
        for (int i = 0; i < thumbnails.length; i++) {
            Bitmap shown = ((BitmapDrawable) thumbnails[i].getDrawable()).getBitmap();
            Bitmap asset = BitmapFactory.decodeStream(index.getAssets().open(folder + files[i]));
            // Each centre is found by halving that bitmap's own size, so a scaled thumbnail still
            // lines up with the full asset.
            assertEquals(asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2),
                    shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            assertSame(Bitmap.Config.ARGB_8888, shown.getConfig());
        }
    }
}
