package com.Others.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the MediaStore's images grouped by album, for GalleryPhotoViewImage.
 */
public class MediaGalleryController {

	public static class Photo {
		public final String path;
		public final Uri uri;

		Photo(String path, Uri uri) {
			this.path = path;
			this.uri = uri;
		}
	}

	/** The album names, in the order first met, with their photos. */
	public static final LinkedHashMap<String, ArrayList<Photo>> albums = new LinkedHashMap<String, ArrayList<Photo>>();

	/** Empties the albums, then fills them; without the permission or a provider they stay empty. */
	public void loadGalleryPhotosAlbums(Context context) {
		albums.clear();
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, null);
		} catch (SecurityException e) {
			return;
		}
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
			String album = cursor.getString(2);
			ArrayList<Photo> photos = albums.get(album);
			if (photos == null) {
				photos = new ArrayList<Photo>();
				albums.put(album, photos);
			}
			photos.add(new Photo(cursor.getString(1), uri));
		}
		cursor.close();
	}
}
