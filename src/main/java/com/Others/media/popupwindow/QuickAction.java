/*
 * Builds a white drop-down popup whose content is a LinearLayout with one text row per added
 * ItemAction. Each row's click handler keeps the index the item had when it was added and its
 * action id. It reports both to whatever listener is set at the time of the tap, then dismisses
 * the popup. The orientation passed to the constructor decides whether the rows stack or sit side
 * by side.
 */
package com.Others.media.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup under its anchor that lists the items' titles. A tap on an item calls the listener
 * and closes the popup.
 */
public class QuickAction extends PopupWindow {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final LinearLayout list;
	private final ArrayList<ItemAction> items = new ArrayList<ItemAction>();
	private OnActionItemClickListener listener;

	/** orientation is LinearLayout's: VERTICAL lists the items one under another. */
	public QuickAction(Context context, int orientation) {
		super(context);
		this.context = context;
		list = new LinearLayout(context);
		list.setOrientation(orientation);
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}

	public void addActionItem(final ItemAction action) {
		// pos is the list size before the add, so the first item gets 0 and each later one the
		// next index; the closure keeps it fixed.
		final int pos = items.size();
		items.add(action);
		// 12 dp turned into pixels; at density 2.0 each side of a row gets 24 px of padding.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		TextView item = new TextView(context);
		item.setText(action.title);
		item.setTextColor(Color.BLACK);
		item.setPadding(padding, padding, padding, padding);
		item.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, a tap still closes the popup.
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, action.actionId);
				}
				dismiss();
			}
		});
		list.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
