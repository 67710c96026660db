/*
 * Presents bundled photo assets as a swipeable pager, one fragment per page, with options to
 * toggle captions, share the current photo and set it as wallpaper. The adapter builds each page
 * from three parallel string-array resources (file names, titles, captions) and keeps weak
 * references to live fragments, so caption changes can reach pages already created. Page-change
 * callbacks and the captions menu item push the shared captionsShown flag into fragments through
 * updatePageState. Setting a wallpaper first checks write-storage permission, then either streams
 * the asset straight to WallpaperManager or copies it into a public Pictures subfolder, registers
 * it with MediaStore and opens an attach-data chooser. A receiver registered in onCreate and
 * unregistered in onDestroy shows a toast when a wallpaper change this activity started is
 * broadcast.
 */
package com.mivorio.dev438479.app416066;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev438479.app416066.ads.MivorioConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery50984_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one checker is shared by every instance of this activity; it is read only by
     * isParentReachable.
     */
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 before each wallpaper attempt and passed by the rationale dialog;
     * onRequestPermissionsResult matches the literal 2, so both values must stay equal.
     */
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once per instance; it hides the wallpaper menu and context items and makes
     * setAsWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * While false, the captions menu item is removed and a fresh start without saved state shows
     * no captions.
     */
    private boolean captionsDefault = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct setStream call so the receiver reports only wallpaper changes this
     * activity began; cleared on failure or after the toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Overwritten in onCreate and onRestoreInstanceState; its value is passed to new fragments and
     * to caption updates.
     */
    private boolean captionsShown = this.captionsDefault;
    private CaptionPrefs captionPrefs = null;

    /**
     * Handles ACTION_WALLPAPER_CHANGED; clearing the flag after the toast keeps later broadcasts,
     * such as changes made by other apps, from toasting again.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery50984_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery50984_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Pages are created lazily by position and may be destroyed and recreated as the user swipes,
     * which is why fragments are tracked only weakly.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Weak references to the instantiated fragments, keyed by page position.
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery50984_Content.this.getResources();
            if (resources != null) {
                // The three arrays are indexed by the same position, so titles and captions need
                // at least as many entries as files, whose length getCount returns.
                String[] files = resources.getStringArray(R.array.Gallery50984_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery50984_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery50984_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    // New pages get the current caption flag and preferences at creation, so a
                    // page built after a toggle already matches it.
                    return PhotoViewerFragment.newInstance("Gallery50984/gallery_416066_438479_50984/" + files[position], titles[position], captions[position], Gallery50984_Content.this.captionsShown, Gallery50984_Content.this.captionPrefs);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            // Reads the array from resources on every call rather than caching its length.
            return Gallery50984_Content.this.getResources().getStringArray(R.array.Gallery50984_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Every item is a PhotoViewerFragment because getItem creates nothing else; each call
            // replaces the stored reference, so fragmentRefs holds the latest fragment for
            // the position.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry remains with a cleared reference, so later lookups get null from get()
            // and skip the position.
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Captions are refreshed on this page and the next; updatePageState ignores a next page
        // past the last one.
        updatePageState(position, this.captionsShown, false);
        // On the last page, position + 1 equals the count and is ignored by the bounds check in
        // updatePageState.
        updatePageState(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Drops the pager's pageListener on the first page selection, before the selected page is
        // refreshed.
        this.pager.pageListener = null;
        updatePageState(position, this.captionsShown, false);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Each of the two Unpinned detail styles is swapped for its Pinned counterpart; any other
        // style id comes back unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    private String getPhotoPath(int index) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery50984_photo_files);
        // Returns "" for an index outside the array or an empty entry, and callers test for ""
        // before using the path; with three files, index 3 gives "".
        return (index < 0 || index >= stringArray.length || stringArray[index].isEmpty()) ? "" : "Gallery50984/gallery_416066_438479_50984/" + stringArray[index];
    }

    private Intent createShareIntent(int index) {
        // With sharing off there is no intent at all, and the share handlers then do nothing.
        if (!this.shareEnabled) {
            return null;
        }
        Intent intent = null;
        if (this.shareEnabled) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // The stream extra is a content URI built from a provider authority plus the
                // asset-relative path, so the receiving app reads the photo through that provider
                // rather than from a file.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev438479.app416066.provider.FileAssetProvider/" + photoPath));
                intent = sendIntent;
            } else {
                intent = null;
            }
        }
        // Wraps the send intent in a chooser titled with share_using; null when the index had no
        // photo path.
        return intent != null ? Intent.createChooser(intent, getString(R.string.share_using)) : null;
    }

    /**
     * Positions outside 0..count-1 are ignored; shown is the caption visibility, and currentPage
     * is true only for the current page when the menu toggles captions.
     */
    private void updatePageState(int position, boolean shown, boolean currentPage) {
        // Guards both ends: a negative position or one equal to the count, such as the next page
        // while scrolling on the last one, is skipped.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // The adapter's instantiateItem hands back the fragment already held for the position
            // or creates one, and through the override above it also refreshes fragmentRefs.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.updateCaptions(shown, currentPage);
            }
        }
    }

    private Uri exportToPictures(int index, boolean asWallpaper) {
        String photoPath = getPhotoPath(index);
        File file = null;
        if (photoPath == "") {
            return null;
        }
        // The asset path is relative, so parsing it only serves to take the last segment as the
        // file name, e.g. "rose.jpg".
        Uri assetUri = Uri.parse(photoPath);
        if (assetUri == null) {
            return null;
        }
        String lastPathSegment = assetUri.getLastPathSegment();
        String baseName = lastPathSegment;
        // The extension keeps its dot, so "rose.jpg" gives ".jpg".
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        if (asWallpaper) {
            if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // For a wallpaper the name becomes "wallpaper" with the photo's extension, e.g.
                // "rose.jpg" is saved as "wallpaper.jpg", or "wallpaper1.jpg" if that exists.
                baseName = "wallpaper";
            } else {
                baseName = "wallpaper";
                extension = ".jpg";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            baseName = "image";
            extension = ".jpg";
        }
        File directory;
        if (Build.VERSION.SDK_INT >= 8) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pride Wallpapers");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Pride Wallpapers");
        }
        if (!directory.exists()) {
            // Creates the folder and any missing parents on the first export.
            directory.mkdirs();
        }
        String absolutePath = directory.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = uniqueFileName(absolutePath, baseName, extension);
        }
        Uri uri;
        if (absolutePath != null) {
            uri = Uri.parse(absolutePath);
            if (uri != null) {
                file = new File(uri.getPath());
            }
        } else {
            uri = null;
        }
        if (file == null) {
            return uri;
        }
        try {
            // openFd works only on assets stored uncompressed in the package; a compressed asset
            // throws an IOException, handled below.
            copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
            // Asks the media scanner to index the new file so galleries see it and the MediaStore
            // lookup in setAsWallpaper can find it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file so a failed export leaves nothing behind.
            file.delete();
            return null;
        }
    }

    /**
     * Copies in 8 KB chunks and closes both streams in finally; any IOException is printed and
     * rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                // Only the bytes actually read are written, so the last short chunk is not padded
                // out to the buffer size.
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedOutputStream != null) {
                    // Closing the buffered output stream flushes its remaining bytes to the file.
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    // Appends an increasing number to the base name until no file with that name exists.
    private static String uniqueFileName(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        File candidate = file;
        // If "wallpaper.jpg" and "wallpaper1.jpg" both exist, the loop stops at "wallpaper2.jpg".
        while (candidate.exists()) {
            i++;
            fileName = baseName + i + extension;
            candidate = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery50984_activity_title);
        // Without a saved bundle captions start at captionsDefault; with one, a missing key falls
        // back to true.
        this.captionsShown = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsDefault;
        this.captionPrefs = CaptionPrefs.getInstance(this);
        // Paired with unregisterReceiver in onDestroy; both must stay in place or the receiver
        // leaks or unregistering fails.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // The page gap is 16 dp converted to pixels for this screen.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        // Registered before the jump below, so that jump's page callbacks reach this activity.
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // A missing extra reads as -1 and leaves the pager on its first page; ViewPager clamps
            // an index past the end to the last page.
            int index = extras != null ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        // Loads the banner into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), MivorioConfiguration.CONTENT_AD_UNIT_ID);
    }

    private void checkPermissionAndSetWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the user has denied before, an explanation dialog comes first and its OK button
            // makes the request; otherwise the request is made at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any button other than the positive one just closes the dialog.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ActivityCompat.requestPermissions(Gallery50984_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery50984_Content.this.permissionRequestCode);
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            // Uses the same request code 2 that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        // With permission already granted, the current page is used right away.
        setAsWallpaper(this.pager.getCurrentItem());
    }

    private void setAsWallpaper(int index) {
        if (!this.wallpaperEnabled) {
            return;
        }
        // Below API 9, unless the fallback prefers a chooser, the asset is streamed straight into
        // WallpaperManager with no copy on storage.
        if (Build.VERSION.SDK_INT < 9 && !WallpaperFallback.isChooserPreferred()) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // try-with-resources closes the asset stream whether setStream succeeds or throws.
                try (InputStream stream = getResources().getAssets().open(photoPath)) {
                    this.wallpaperPending = true;
                    WallpaperManager.getInstance(this).setStream(stream);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (this.wallpaperEnabled) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // wallpaperEnabled is true on this path, so the export is named "wallpaper" plus
                // the photo's extension.
                Uri imageUri = exportToPictures(index, this.wallpaperEnabled);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(imageUri.getPath());
                String absolutePath = file.getAbsolutePath();
                // Looks up the MediaStore row whose data path matches the exported file; the scan
                // requested during export may not have finished yet.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    // Builds a content URI from the row id, e.g. id 42 gives the Images external
                    // content URI followed by "/42".
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (file.exists()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                    // When the scanner has not indexed the file yet, a row is inserted directly so
                    // there is still a content URI to hand over.
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    imageUri = null;
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the app picked in the chooser read and write the content URI without
                    // its own storage permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                    this.wallpaperPending = true;
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                            // Ignored: the wallpaper is simply not set.
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only when the shared checker reports it for the "material" key.
        return themeChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery50984_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The names come from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // While captionsDefault stays false, the captions item is always removed, so captions
            // cannot be toggled from this menu.
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share is added here rather than from the menu resource, always shown as an action.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page gets currentPage true; every other page still alive is updated
                // below with false.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                updatePageState(currentItem, this.captionsShown, true);
                int i = 0;
                while (i < this.pagerAdapter.getCount()) {
                    Fragment fragment = null;
                    // Positions never created, or whose fragment was destroyed or collected, give
                    // null and are skipped.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.updateCaptions(this.captionsShown, false);
                    }
                    i++;
                }
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;
            case R.id.share:
                // Shares the page on screen; a null intent, when sharing is off or the path is
                // empty, starts nothing.
                Intent shareIntent = createShareIntent(this.pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Every context item has id 0, so onContextItemSelected tells them apart by group: 1
            // for wallpaper, 3 for share.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        // With no current page the selection goes to the superclass.
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    checkPermissionAndSetWallpaper();
                }
                return true;
            case 2:
                // Group 2 is not added by this activity's context menu; such an item is consumed
                // with no action.
                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 2, used by the wallpaper flow, is handled here; other codes go to the
        // superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denial or an empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under "CaptionState", the key read back in onCreate and
            // onRestoreInstanceState.
            bundle.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Read before calling super, with the same true default that onCreate uses.
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the banner load from onCreate into the same layout.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), MivorioConfiguration.CONTENT_AD_UNIT_ID);
    }
}
