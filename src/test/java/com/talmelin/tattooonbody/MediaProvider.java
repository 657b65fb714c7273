package com.talmelin.tattooonbody;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The media provider of a test: it answers every query with its rows, in the asked columns. */
public class MediaProvider extends ContentProvider {

	static Object[][] rows;

	/** Registers the provider with rows of _id, _data, bucket_display_name. */
	static void register(Object[]... rows) {
		MediaProvider.rows = rows;
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
		long id = uri.getLastPathSegment().matches("\\d+") ? Long.parseLong(uri.getLastPathSegment()) : -1;
		for (Object[] row : rows) {
			if (id < 0 || row[0].equals(id)) {
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
