/*
 * Robolectric tests of sharing. A long press in the index grid, and both the menu and a long press
 * in the detail screen, must start an ACTION_SEND chooser whose stream is a content URI of the
 * app's asset provider. That provider must serve the asset's exact bytes, length, display name,
 * size and type. A missing asset gets a name only and fails to open with the app's message.
 */
package com.mivorio.dev438479.app416066;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String PROVIDER = "content://com.mivorio.dev438479.app416066.provider.FileAssetProvider/";
    private static final String FOLDER = "Gallery50984/gallery_416066_438479_50984/";

    /** The stream of the ACTION_SEND chooser that the activity started last. */
    private static Uri sharedStream(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes out wrapped in a chooser, so the real send intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream the caller opened, provider streams included.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void indexSharesAPhotoThatTheProviderServes() throws Exception {
        Gallery50984 index = (Gallery50984) Screens.launch().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // The third cell, position 2, long-pressed for its group 3 item, must share photo3.jpg.
        index.onContextItemSelected(Screens.longPressItem(grid.getChildAt(2), 3));
        Uri stream = sharedStream(index);
        assertEquals(Uri.parse(PROVIDER + FOLDER + "photo3.jpg"), stream);

        ContentResolver resolver = index.getContentResolver();
        byte[] asset = read(index.getAssets().open(FOLDER + "photo3.jpg"));
        // The provider's stream must equal the asset byte for byte, and its descriptor length must
        // match.
        assertArrayEquals(asset, read(resolver.openInputStream(stream)));
        assertEquals(asset.length, resolver.openTypedAssetFileDescriptor(stream, "image/*", null).getLength());
        // A query with no projection must still give the display name, the size and a mime_type
        // column.
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo3.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        }
    }

    @Test
    public void detailSharesTheCurrentPhotoFromItsMenuAndFromALongPress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery50984_Content.class)
                .putExtra("index_position", 1);
        Gallery50984_Content detail = Robolectric.buildActivity(Gallery50984_Content.class, intent).setup().get();
        // The share item must be in the options menu itself, not just reachable by id.
        assertNotNull(shadowOf(detail).getOptionsMenu().findItem(R.id.share));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals(Uri.parse(PROVIDER + FOLDER + "photo2.jpg"), sharedStream(detail));

        // The long press is played on the photo view of page 1, the page on screen.
        detail.onContextItemSelected(Screens.longPressItem(Screens.page(detail, 1).findViewById(R.id.photo), 3));
        assertEquals(Uri.parse(PROVIDER + FOLDER + "photo2.jpg"), sharedStream(detail));
    }

    @Test
    public void missingAssetHasNoSizeAndCannotBeOpened() {
        Uri missing = Uri.parse(PROVIDER + FOLDER + "missing.jpg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // For a missing asset the SIZE column is left out altogether, not set to 0 or null,
            // while the name still comes from the URI.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            cursor.moveToFirst();
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The exception text must be the app's unable_to_open_file string formatted with the
            // URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing),
                    e.getMessage());
        }
    }
}
