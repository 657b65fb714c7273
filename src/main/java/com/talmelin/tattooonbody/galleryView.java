/*
 * Lists the files under assets/tattoo as asset Uris for the image grid. On a tap it returns
 * RESULT_OK, with only the bare file name left in Utils.SelectedTattooName.
 */
package com.talmelin.tattooonbody;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The tattoos in assets/tattoo/. A tap hands the file's name to the editor.
 */
public class galleryView extends Activity {

	/**
	 * Glide loads asset images through this Uri prefix; a tap strips it off again.
	 */
	static final String TATTOO_FOLDER = "file:///android_asset/tattoo/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_act);
		final ArrayList<String> images = new ArrayList<String>();
		try {
			for (String name : getAssets().list("tattoo")) {
				images.add(TATTOO_FOLDER + name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(Utils.imageAdapter(this, images));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.SelectedTattooName = images.get(position).substring(TATTOO_FOLDER.length());
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
