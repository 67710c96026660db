/*
 * Robolectric tests of setting a photo as wallpaper from both screens. With storage granted, the
 * asset is copied into a folder under Pictures, each copy taking the next free name, and a set-as
 * chooser starts. Without it, the app asks with request code 2, after a rationale dialog when the
 * system wants one, and goes on once granted. When nothing takes the chooser, the index starts a
 * device picker if there is one. The detail screen instead writes the wallpaper itself and toasts
 * only for a change broadcast that follows its own write.
 */
package com.mivorio.dev438479.app416066;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String PHOTO = "Gallery50984/gallery_416066_438479_50984/photo2.jpg";

    private final Application app = RuntimeEnvironment.getApplication();

    private static File copy(String name) {
        // Copies are looked up in the public Pictures directory, under the folder name the app
        // uses.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Pride Wallpapers/" + name);
    }

    private byte[] photoBytes() throws Exception {
        try (InputStream in = app.getAssets().open(PHOTO)) {
            return in.readAllBytes();
        }
    }

    private static void assertSetAsChooserStarted(Gallery50984 index) {
        Intent chooser = shadowOf(index).getNextStartedActivity();
        // The set-as request is wrapped in a chooser, so the inner intent must be
        // ACTION_ATTACH_DATA with an image type.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
    }

    private static void setAsWallpaperFromLongPress(Gallery50984 index) {
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Long-presses the second cell, whose file is the photo2.jpg that PHOTO names, and picks
        // its group 1 item.
        index.onContextItemSelected(Screens.longPressItem(grid.getChildAt(1), 1));
    }

    @Test
    public void grantedStorageCopiesThePhotoUnderAFreeNameAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery50984 index = (Gallery50984) Screens.launch().get();

        setAsWallpaperFromLongPress(index);
        assertArrayEquals(photoBytes(), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertSetAsChooserStarted(index);

        setAsWallpaperFromLongPress(index);
        // With wallpaper.jpg already taken, the second copy goes to wallpaper1.jpg instead of
        // overwriting it.
        assertArrayEquals(photoBytes(), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
        assertSetAsChooserStarted(index);
    }

    @Test
    public void withoutStorageItAsksWithCode2AndGoesOnOnceGranted() throws Exception {
        Gallery50984 index = (Gallery50984) Screens.launch().get();
        setAsWallpaperFromLongPress(index);
        // Without the grant nothing is copied, and the request goes out with code 2.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertFalse(copy("wallpaper.jpg").exists());
        // Clearing the started-activity queue makes the later check see only what the grant
        // triggers.
        shadowOf(index).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand, because Robolectric does not answer permission requests
        // itself.
        index.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(photoBytes(), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertSetAsChooserStarted(index);
    }

    @Test
    public void detailShowsTheRationaleBeforeAsking() {
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery50984_Content detail = Robolectric.buildActivity(Gallery50984_Content.class).setup().get();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // With a rationale due, the first tap only shows a dialog and requests nothing.
        assertNull(shadowOf(detail).getLastRequestedPermission());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is drained so any work the click posted runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsTargetTheIndexOpensTheDevicePickerWhereThereIsOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes intents that nothing resolves fail to start, so the set-as route
        // has no taker here.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.example.wallpapers", "com.example.wallpapers.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        // One activity is registered for ACTION_SET_WALLPAPER with the default category, which
        // implicit activity starts require.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Gallery50984 index = (Gallery50984) Screens.launch().get();

        setAsWallpaperFromLongPress(index);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
        // The index only hands off to the picker, so the system wallpaper stays unset.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void withNoSetAsTargetTheDetailWritesTheWallpaperAndToastsOnTheBroadcast() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        Intent intent = new Intent(app, Gallery50984_Content.class).putExtra("index_position", 1);
        Gallery50984_Content detail = Robolectric.buildActivity(Gallery50984_Content.class, intent).setup().get();

        // A wallpaper change made elsewhere stays silent.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // The detail screen writes the bitmap through WallpaperManager itself, and the test
        // expects a width of 120.
        assertEquals(120, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the broadcast that follows its own write must produce the success toast.
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
