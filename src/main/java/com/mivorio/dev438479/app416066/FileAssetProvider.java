/*
 * Serves the app's bundled assets through content URIs: the URI path, minus its leading slash,
 * names the asset. The two open methods map that path to an asset descriptor and turn a missing
 * path or any open failure into FileNotFoundException with a localized message. query returns a
 * one-row cursor holding the name, the size when it is known, a fixed JPEG type and a data column.
 * All three read the AssetManager captured in onCreate, so they depend on onCreate having run.
 * Insert, update, delete and openFile change nothing and return zero or null.
 */
package com.mivorio.dev438479.app416066;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assets;

	/**
	 * Static helpers have no Context of their own, so the message text comes from the application
	 * singleton's string resources, with the URI filled in.
	 */
	private static String fileNotFoundMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	/** Null when the URI has no path. */
	private static String assetPath(Uri uri) {
		String uriPath = uri.getPath();
		return TextUtils.isEmpty(uriPath) ? null : uriPath.substring(1);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Not implemented
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports image/jpeg, whatever the asset holds, and query advertises the same
		// type.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Not implemented
		return null;
	}

	@Override
	public boolean onCreate() {
		// Captured once here; every open and query call reads assets through this field.
		this.assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = assetPath(uri);
		if (path == null) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
		try {
			// openFd only works for assets stored uncompressed in the package; a compressed asset
			// throws IOException, which becomes FileNotFoundException below.
			return assets.openFd(path);
		}
		catch (IOException e) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Not implemented
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		// Same lookup as openAssetFile; the MIME filter and options are not consulted, so any
		// requested type gets the raw asset.
		String path = assetPath(uri);
		if (path == null) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
		try {
			return assets.openFd(path);
		}
		catch (IOException e) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String uriPath = assetPath(uri);

		// Zero also stands for unknown: a null path, an open failure and an empty asset all leave
		// it at 0, and the SIZE column is then left out.
		long fileSize = 0;
		if (uriPath != null) {
			AssetFileDescriptor afd = null;
			try {
				afd = assets.openFd(uriPath);
				if (afd != null) {
					fileSize = afd.getLength();
				}
			}
			catch (IOException e) {
			}
			finally {
				if (afd != null) {
					try {
						// Only the length was needed, so the descriptor is closed at once; a
						// failing close is ignored because the size has already been read.
						afd.close();
					}
					catch (IOException e) {
					}
				}
			}
		}

		// Columns and row values must stay in step: with size 0 there are three columns, otherwise
		// four, with SIZE second.
		String[] columnNames = (fileSize == 0)
				? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
						MediaStore.MediaColumns.DATA }
				: new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
						MediaStore.MediaColumns.DATA };

		MatrixCursor cursor = new MatrixCursor(columnNames);
		// The last path segment serves as both display name and DATA value; e.g. .../Dir/a.jpg of
		// 2048 bytes yields the row a.jpg, 2048, image/jpeg, a.jpg.
		Object[] rowObjectArray = (fileSize == 0)
				? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }
				: new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() };
		cursor.addRow(rowObjectArray);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Not implemented
		return 0;
	}
}
