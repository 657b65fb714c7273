/*
 * One grid switches between two modes: the album names from MediaGalleryController.albums in one
 * column, and a chosen album's photos as thumbnails. The photos field doubles as the mode flag:
 * null means albums are shown, and taps and Back read it to decide what to do. A photo tap stores
 * its path and Uri in Utils and opens CroperView with isFromMain true and camera "gallery". The
 * albums map is read as it stands, so the list is empty if it was never filled.
 */
package com.talmelin.tattooonbody;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.Others.media.MediaGalleryController;
import com.utils.Utils;

import java.util.ArrayList;

/**
 * The albums that MediaGalleryController read, then a tapped album's photos. A tapped photo
 * opens CroperView as MainActivity's gallery branch does.
 */
public class GalleryPhotoViewImage extends Activity {

	GridView grid;
	ArrayList<MediaGalleryController.Photo> photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_act);
		grid = (GridView) findViewById(R.id.grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In album mode the tapped item is the album name itself, which is the key into
				// the map.
				if (photos == null) {
					showPhotos((String) parent.getItemAtPosition(position));
				} else {
					Utils.SelectedPhoto.path = photos.get(position).path;
					Utils.selectedImageUri = photos.get(position).uri;
					Intent intent = new Intent(GalleryPhotoViewImage.this, CroperView.class);
					intent.putExtra("isFromMain", true);
					intent.putExtra("camera", "gallery");
					startActivity(intent);
				}
			}
		});
		showAlbums();
	}

	private void showAlbums() {
		// Clearing photos switches taps and Back back to album mode.
		photos = null;
		grid.setNumColumns(1);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>(MediaGalleryController.albums.keySet())));
	}

	private void showPhotos(String album) {
		photos = MediaGalleryController.albums.get(album);
		ArrayList<String> paths = new ArrayList<String>();
		for (MediaGalleryController.Photo photo : photos) {
			paths.add(photo.path);
		}
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setAdapter(Utils.imageAdapter(this, paths));
	}

	@Override
	public void onBackPressed() {
		// Back from a photo grid returns to the albums instead of leaving the screen.
		if (photos != null) {
			showAlbums();
		} else {
			super.onBackPressed();
		}
	}
}
