/*
 * Wraps a TextView as a sticker's content and forwards font, color and text to it. The public
 * constructor creates the view first, so the private one can keep it after passing it to
 * StickerView.
 */
package com.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text tattoo on the editor's frame.
 */
public class StickerTextView extends StickerView {

	private final TextView text;

	public StickerTextView(Context context) {
		this(context, new TextView(context));
	}

	private StickerTextView(Context context, TextView text) {
		super(context, text);
		this.text = text;
		// Text starts at 32 sp, which follows the user's font size setting.
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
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
