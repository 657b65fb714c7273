package com.talmelin.tattooonbody;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The media provider of a test, which answers with its own rows, and the test's photos. */
public class TestMedia extends ContentProvider {

	static Object[][] rows;

	/** Registers the provider with rows of _id, _data, bucket_display_name. */
	static void register(Object[]... rows) {
		TestMedia.rows = rows;
		Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
	}

	/** Writes a JPEG of the given size, red above green, so that a turn shows. */
	static File photo(File file, int width, int height) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		Canvas canvas = new Canvas(bitmap);
		canvas.clipRect(0, 0, width, height / 2);
		canvas.drawColor(Color.RED);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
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

	/** The scan that a file: Uri handed to the camera asks for; the file keeps its Uri. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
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
