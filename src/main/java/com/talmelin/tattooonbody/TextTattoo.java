/*
 * Collects the text of a text tattoo: Done stores whatever was typed, even when empty, in
 * Utils.SelectedTattooName and returns RESULT_OK.
 */
package com.talmelin.tattooonbody;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.utils.Utils;

/**
 * The editor's text tattoo: the typed text goes back in Utils.SelectedTattooName.
 */
public class TextTattoo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_tattoo_act);
		final EditText text = (EditText) findViewById(R.id.txtTattoo);
		findViewById(R.id.btnTextDone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No Intent data is returned; the text travels only through this static field.
				Utils.SelectedTattooName = text.getText().toString();
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
