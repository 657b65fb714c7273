package com.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A text tattoo on the editor's frame.
 */
public class StickerTextView extends StickerView {

	private TextView text;

	public StickerTextView(Context context) {
		super(context);
	}

	@Override
	protected View getMainView() {
		if (text == null) {
			text = new TextView(getContext());
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		}
		return text;
	}

	public void setTypeFace(Typeface typeface) {
		text.setTypeface(typeface);
	}

	public void setTextColor(int color) {
		text.setTextColor(color);
	}

	public void setText(String value) {
		text.setText(value);
	}
}
