package com.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A tattoo image on the editor's frame.
 */
public class StickerImageView extends StickerView {

	private final ImageView image;
	private String ownerId;

	public StickerImageView(Context context) {
		this(context, new ImageView(context));
	}

	private StickerImageView(Context context, ImageView image) {
		super(context, image);
		this.image = image;
	}

	public void setImageDrawable(Drawable drawable) {
		image.setImageDrawable(drawable);
	}

	/** Keeps the name of the tattoo file that the sticker shows. */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
}
