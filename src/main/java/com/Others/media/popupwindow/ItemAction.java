package com.Others.media.popupwindow;

import android.graphics.drawable.Drawable;

/**
 * One item of a QuickAction: the id handed to the listener, its title and an optional icon.
 */
public class ItemAction {

	final int actionId;
	final String title;
	final Drawable icon;

	public ItemAction(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
