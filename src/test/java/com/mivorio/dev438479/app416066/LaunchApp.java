/*
 * Launches the app's launcher screen and waits until every grid thumbnail has a drawable. It then
 * draws the whole window into an ARGB_8888 bitmap and writes it out as a PNG. NATIVE graphics mode
 * is what makes that drawing produce real pixels.
 */
package com.mivorio.dev438479.app416066;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.stream.IntStream;

/**
 * Starts the app the way Android does, under Robolectric (the Android host here), and saves what
 * its screen shows to target/screen.png. Not a test: run it with `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Glide decodes off the main thread and posts back, so the looper is pumped until the
        // images land. idleUntil returns after its limit without failing, and the picture is taken
        // either way.
        Screens.idleUntil(() -> IntStream.range(0, grid.getChildCount()).allMatch(i ->
                ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null));
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality of 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
