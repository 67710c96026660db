/*
 * Shows a grid of bundled photo thumbnails and lets the user open, share or set one as wallpaper.
 * onCreate sizes the cells from the display and attaches a ThumbnailAdapter whose holders send
 * taps to onPhotoSelected and build context menus carrying the adapter position as item id.
 * onContextItemSelected runs wallpaper requests through a storage-permission check that may finish
 * in onRequestPermissionsResult, with selectedPosition carrying the position between the two.
 * setAsWallpaper copies the asset to public storage, resolves a MediaStore URI and offers it to a
 * chooser, using WallpaperManager directly as a fallback; wallpaperPending ties that direct path
 * to the receiver that confirms the change.
 */
package com.mivorio.dev438479.app416066;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery50984 extends MivorioActivity implements PhotoClickListener {

	/**
	 * Static switches read by both the activity and the static holder class; together they decide
	 * which context menu entries exist.
	 */
	private static boolean canShare = true;

	/**
	 * Fixed when the class loads; when false, no wallpaper menu item is added and setAsWallpaper
	 * returns at once.
	 */
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();

	/**
	 * One checker shared by all instances, used by isParentReachable.
	 */
	private static MivorioActivity.ThemeChecker parentChecker = new MivorioActivity.ThemeChecker();

	ThumbnailAdapter adapter;
	/**
	 * -1 means not yet resolved; onCreate fills it once per instance.
	 */
	int colorTheme = -1;

	/**
	 * Read by the rationale dialog's OK handler; set to 2 beforehand so the result lands in the
	 * matching case of onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	private int pendingIndex = -1;

	/**
	 * Set just before WallpaperManager.setStream so the following change broadcast shows a success
	 * toast; the receiver or a failed stream clears it.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	protected RecyclerView recyclerView;

	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Computed in onCreate from the display size and passed to the adapter as the square thumbnail
	 * edge.
	 */
	private int itemSize = 0;

	private int spanCount = 0;

	/**
	 * Picks the layout manager in onCreate; only grid mode also gets the spacing decoration.
	 */
	private int layoutType = LAYOUT_GRID;

	private static final int LAYOUT_LIST = 0;
	private static final int LAYOUT_GRID = 1;

	/**
	 * Keeps the pressed position across the asynchronous permission request so the result callback
	 * can act on it.
	 */
	private int selectedPosition;

	/**
	 * Copies the asset into a public Pictures subfolder under an unused name and asks the media
	 * scanner to index it. Returns null when the asset path is empty or the copy fails, and the
	 * partial copy is then deleted.
	 */
	private Uri copyPhotoToPictures(int index, boolean asWallpaper) {
		String assetPath = photoAssetPath(index);
		if (assetPath != "") {
			Uri uri = Uri.parse(assetPath);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				// lastIndexOf finds the final dot and the extension keeps it, so a.b.jpg gives
				// .jpg.
				String outExt = fileName.substring(fileName.lastIndexOf("."));
				if (asWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						outExt = fileName.substring(fileName.lastIndexOf("."));
						// Wallpaper copies use the base name wallpaper with the asset's extension,
						// e.g. photo.png becomes wallpaper.png, or wallpaper1.png if that already
						// exists.
						fileName = "wallpaper";
					}
					else {
						fileName = "wallpaper";
						outExt = ".jpg";
					}
				}
				else {
					if (fileName != null && !"".equals(fileName)) {
					}
					else {
						fileName = "image";
						outExt = ".jpg";
					}
				}

				File outputFolder;
				// From API 8 the public Pictures directory comes from the platform; older releases
				// build the same path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= 8) {
					outputFolder = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Pride Wallpapers");
				}
				else {
					outputFolder = new File(Environment.getExternalStorageDirectory() + File.separator
							+ Environment.DIRECTORY_PICTURES + File.separator + "Pride Wallpapers");
				}

				// A folder that cannot be created shows up later as an IOException from the copy,
				// which makes the method return null.
				if (!outputFolder.exists()) {
					outputFolder.mkdirs();
				}
				String outputFolderPath = outputFolder.getAbsolutePath();
				String outUriString = null;
				if (outputFolderPath != null) {
					outUriString = uniqueFileUri(outputFolderPath, fileName, outExt);
				}

				Uri outputUri = null;
				File outputFile = null;
				if (outUriString != null) {
					outputUri = Uri.parse(outUriString);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
					}
				}

				if (outputFile != null) {
					try {
						AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetPath);
						copyStream(afd, outputFile);
						// The scan broadcast asks the media store to index the new file, which
						// setAsWallpaper then looks up by its path.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
						sendBroadcast(intent);
					}
					catch (IOException e) {
						e.printStackTrace();
						// Removing the half-written file keeps the folder clean of partial copies,
						// and the null return tells the caller the copy failed.
						outputFile.delete();
						outputUri = null;
					}
				}
				return outputUri;
			}
		}
		return null;
	}

	private static String uniqueFileUri(String outputFolderPath, String fileName, String outExtension) {
		File outputFile;
		String outFileName = fileName + outExtension;
		outputFile = new File(outputFolderPath, outFileName);
		int i = 0;
		while (outputFile.exists()) {
			i++;
			outFileName = fileName + String.valueOf(i) + outExtension;
			outputFile = new File(outputFolderPath, outFileName);
		}
		return "file://" + outputFolderPath + File.separator + outFileName;
	}

	/**
	 * Copies the asset's bytes to the file in 8 KB chunks and rethrows any read, write or close
	 * failure so the caller can delete the partial file; closing the buffered output stream in
	 * finally also flushes its last chunk.
	 */
	private static void copyStream(AssetFileDescriptor afd, File outputFile) throws IOException {
		InputStream inStream = null;
		OutputStream outStream = null;

		try {

			byte[] buffer = new byte[8 * 1024];
			int read;

			inStream = new BufferedInputStream(afd.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(outputFile));

			while ((read = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, read);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (inStream != null) inStream.close();
				if (outStream != null) outStream.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a gallery index to its asset path under the gallery folder, or to an empty string when
	 * the array entry is blank. Indexes come from ThumbnailAdapter positions, which list
	 * thumbnails from a separate array, so entry i here must be the photo behind thumbnail i for
	 * menus and shares to act on the pressed item; an index outside this array throws.
	 */
	private String photoAssetPath(int index) {
		String[] files = getResources().getStringArray(R.array.Gallery50984_photo_files);
		String asset = files[index];
		if (!asset.isEmpty())
			return "Gallery50984/gallery_416066_438479_50984/" + asset;
		else
			return "";
	}

	/**
	 * Takes one of two routes. On API 9 and later, or when WallpaperFallback prefers a chooser,
	 * the photo is copied to shared storage, given a MediaStore content URI and offered through an
	 * ACTION_ATTACH_DATA chooser. Older devices stream the asset straight into WallpaperManager.
	 */
	private void setAsWallpaper(int index) {
		if (!canSetWallpaper)
			return;

		if (Build.VERSION.SDK_INT >= 9 || WallpaperFallback.isChooserPreferred()) {
			if (!canSetWallpaper)
				return;
			String asset = photoAssetPath(index);
			if (asset != "") {
				// canSetWallpaper is true at this point, so the copy always takes the wallpaper
				// file name.
				Uri uri = copyPhotoToPictures(index, canSetWallpaper);
				if (uri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				File file = new File(uri.getPath());
				String filePath = file.getAbsolutePath();

				ContentResolver cr = getContentResolver();
				// Looks for a media store row the scan may already have made for this exact path;
				// the broadcast is handled asynchronously, so the row may not exist yet.
				Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath },
						null);

				Uri contentUri = null;
				if (cursor != null && cursor.moveToFirst()) {
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(id));
				}
				else if (file.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, filePath);
					contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null) cursor.close();

				// Send the image to the wallpaper app
				if (contentUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grants let whichever app the user picks open the content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					}
					catch (ActivityNotFoundException ex) {
						// When no activity can handle the chooser, WallpaperFallback takes over if
						// it is available; otherwise the asset is streamed into WallpaperManager
						// as on old devices.
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.launch(this);
						}
						else {
							try {
								if (asset != "") {
									try (InputStream stream = getResources().getAssets().open(asset)) {
										wallpaperPending = true;
										WallpaperManager.getInstance(this).setStream(stream);
										getActivityTitleForAnalytics();
									}
									catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException e) {
							}
						}
					}
				}
			}
			return;
		}

		if (!canSetWallpaper)
			return;
		String asset = photoAssetPath(index);
		if (asset != "") {
			// try-with-resources closes the asset stream whether or not setStream succeeds.
			try (InputStream stream = this.getResources().getAssets().open(asset)) {
				wallpaperPending = true;
				WallpaperManager.getInstance(this).setStream(stream);
				getActivityTitleForAnalytics();
			}
			catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Opens the detail screen for the tapped index; the class is looked up by name, so if it
	 * cannot be found the tap does nothing. CLEAR_TOP brings back an existing instance by clearing
	 * activities above it, and the index travels in the index_position extra.
	 */
	@Override
	public final void onPhotoSelected(int index) {
		Class cls;
		try {
			cls = Class.forName("com.mivorio.dev438479.app416066.Gallery50984_Content");
		}
		catch (ClassNotFoundException e) {
			return;
		}
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index_position", index);
		Navigator.launch(this, intent);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery50984_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu. The group id picks
		// the action: 1 is wallpaper, 3 is share.
		final int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: {
					if (canSetWallpaper) {
						// The rationale path and the direct request both use code 2, which
						// onRequestPermissionsResult handles.
						permissionRequestCode = 2;
						// Stored because the permission answer arrives later, in a separate
						// callback.
						selectedPosition = position;
						int permissionState = ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (permissionState != PackageManager.PERMISSION_GRANTED) {
							// Check whether user has requested to see a
							// rationale
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Only OK sends the permission request; Cancel drops the wallpaper
								// action without asking.
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery50984.this,
														new String[] {
																Manifest.permission.WRITE_EXTERNAL_STORAGE },
														permissionRequestCode);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								AlertDialog alertDialog = builder.setMessage(message)
										.setPositiveButton(android.R.string.ok, dialogClickListener)
										.setNegativeButton(android.R.string.cancel, dialogClickListener).create();
								alertDialog.show();
							}
							else {
								// Request permission
								ActivityCompat.requestPermissions(this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										2);
							}
						}
						else {
							// Permission granted
							setAsWallpaper(selectedPosition);
						}
					}
					break;
				}
				case 2: {
					// The holders never add group 2, so it is accepted and ignored.
					break;
				}
				case 3: {
					if (canShare) {
						Intent shareIntent = tryCreateShareIntent(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				}
				default: {
					// Unknown groups go to the superclass so its own menu items still work.
					return super.onContextItemSelected(item);
				}
			}

			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the activity's whole life and released in onDestroy, so the confirmation
		// toast can appear whenever the broadcast comes in.
		registerReceiver(wallpaperReceiver, intentFilter);

		if (colorTheme == -1) {
			colorTheme = ThemeResolver.resolveColorTheme(this);
		}

		setToolbarTitle(R.string.Gallery50984_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager window = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			// Size items to a third of the smaller screen dimension
			Display display = window.getDefaultDisplay();
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Calculate spans and then tweak item size
			spanCount = display.getWidth() / itemSize;
			// Rounds the span count up when the width is not a multiple of itemSize, then shrinks
			// itemSize so the spans fill the width exactly. E.g. 1080x1920: itemSize 360, spans 3,
			// size 360; 1000x1800: itemSize 333, 1000/333 is 3 but 3.003 is larger, so spans 4 and
			// size 250.
			if (spanCount < ((double)display.getWidth() / itemSize)) {
				spanCount++;
			}
			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
				case LAYOUT_LIST:
					layoutManager = new LinearLayoutManager(this);
					break;
				case LAYOUT_GRID:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// The activity is the click listener, so holder taps arrive in onPhotoSelected.
			adapter = new ThumbnailAdapter(this, itemSize, this);

			if (layoutType == LAYOUT_GRID) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Repeats the banner load from onCreate when the superclass signals a delayed load.
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 2 comes from the wallpaper menu path, and selectedPosition still holds the
			// position chosen there; a denied or cancelled request does nothing.
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission was granted
					setAsWallpaper(selectedPosition);
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Hears every wallpaper change but only toasts when this activity set the flag, so changes
	 * made in other apps stay silent.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Binds one square thumbnail per entry of the index-files array and gives every holder the
	 * same click listener. Each bind passes the asset path and a new ImageLoadTask to
	 * CaptionPrefs.loadDrawable; a returned drawable is shown at once and the view's tag cleared,
	 * otherwise the view keeps the asset path as its tag.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private CaptionPrefs imageLoader = null;
		private PhotoClickListener listener;
		private int itemSize;
		Resources resources;
		String[] photoFiles;
		int photoFilesArrayId = R.array.Gallery50984_photo_index_files;

		public ThumbnailAdapter(Context context, int itemSize, PhotoClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = CaptionPrefs.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoFilesArrayId);
			this.itemSize = itemSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			ThumbnailAdapter.ThumbnailHolder thumbHolder = (ThumbnailAdapter.ThumbnailHolder)holder;

			if (thumbHolder != null && thumbHolder.thumbnail != null) {
				String assetPath = "Gallery50984/gallery_416066_438479_50984/"
						+ photoFiles[position];
				ImageLoadTask imageLoadTask = new ImageLoadTask(thumbHolder.thumbnail, assetPath);
				// The tag records which asset this recycled view expects and is cleared once the
				// image is set directly.
				thumbHolder.thumbnail.setTag(assetPath);
				BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, imageLoadTask);
				if (drawable != null) {
					thumbHolder.thumbnail.setImageDrawable(drawable);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// Every new holder gets the adapter's itemSize and listener.
			return new ThumbnailHolder(view, itemSize, listener);
		}

		/**
		 * Wires clicks and context menus once per created view; positions are read at event time
		 * with getAdapterPosition, so a recycled holder reports the item it shows now.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder {

			ImageView thumbnail = null;
			private PhotoClickListener listener;

			public ThumbnailHolder(
							   View view,
							   int itemSize,
							   PhotoClickListener listener) {

				super(view);
				this.listener = listener;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public final void onClick(View view) {
						if (ThumbnailHolder.this.listener != null) {
							int position = getAdapterPosition();
							ThumbnailHolder.this.listener.onPhotoSelected(position);
						}
					}
				});

				// With both switches off, no menu listener is set and a long press shows no menu.
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

						@Override
						public final void onCreateContextMenu(ContextMenu contextMenu, View view,
								ContextMenu.ContextMenuInfo contextMenuInfo) {
							int position = getAdapterPosition();
							contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
							if (canSetWallpaper) {
								// The group id picks the action and the item id carries the
								// position, the way onContextItemSelected reads them back.
								contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
							}
							if (canShare) {
								contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
							}
						}
					});
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Fixes the thumbnail to an itemSize square, e.g. 250 by 250 pixels in the
					// 1000-wide case.
					ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
					thumbnail.setLayoutParams(layoutParams);
				}
			}
		}
	}

	private Intent tryCreateShareIntent(int position) {
		if (canShare) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			String uriStr = photoAssetPath(position);
			if (uriStr != "") {
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("content://com.mivorio.dev438479.app416066.provider.FileAssetProvider/" + uriStr));
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return null;
	}
}
