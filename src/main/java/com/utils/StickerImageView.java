package com.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * A tattoo image on the editor's frame.
 */
public class StickerImageView extends StickerView {

	private ImageView image;
	private String ownerId;

	public StickerImageView(Context context) {
		super(context);
	}

	@Override
	protected View getMainView() {
		if (image == null) {
			image = new ImageView(getContext());
		}
		return image;
	}

	public void setImageDrawable(Drawable drawable) {
		image.setImageDrawable(drawable);
	}

	/** Keeps the name of the tattoo file that the sticker shows. */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
}
