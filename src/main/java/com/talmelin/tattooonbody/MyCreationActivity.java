/*
 * Lists the files in the app_name folder of external storage, sorted, as thumbnails. A tap puts
 * the chosen file's absolute path in ImagetattoEditing.str_urlShareimg and then opens
 * share_activity.
 */
package com.talmelin.tattooonbody;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The images that the editor saved under external storage/app_name/. A tap opens one on the
 * share screen.
 */
public class MyCreationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_act);
		final ArrayList<String> images = new ArrayList<String>();
		File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
		// listFiles gives null when the folder is missing or unreadable, which leaves the grid
		// empty.
		if (files != null) {
			// File objects sort by path name, so the grid order is the same on each visit.
			Arrays.sort(files);
			for (File file : files) {
				images.add(file.getAbsolutePath());
			}
		}
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(Utils.imageAdapter(this, images));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener reads the same list the adapter shows, so positions line up.
				ImagetattoEditing.str_urlShareimg = images.get(position);
				startActivity(new Intent(MyCreationActivity.this, share_activity.class));
			}
		});
	}
}
