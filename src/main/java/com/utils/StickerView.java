/*
 * A FrameLayout that holds the content inset by a 12 dp margin and a 24 dp handle at its top end,
 * and draws a border around the content while selected. A drag on the body moves the sticker by
 * raw screen deltas. A drag on the handle scales and turns it about its centre in the parent's
 * coordinates, measured against values taken on the handle's ACTION_DOWN. select goes through both
 * static sticker lists in Utils, hiding each one's handle and border, and stores this sticker's id
 * in Utils.view_id.
 */
package com.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talmelin.tattooonbody.R;

/**
 * A sticker on the editor's frame: its content, a border and one corner button. A drag moves
 * it, a drag of the corner button scales and turns it, and a touch selects it.
 */
public abstract class StickerView extends FrameLayout {

	private final View mainView;
	private final ImageView button;
	private final Paint borderPaint = new Paint();
	private boolean showBorder;
	private float lastX, lastY;
	/**
	 * The centre, distance and angle are captured on the handle's down event, so each move is
	 * measured against the start of the drag.
	 */
	private float centerX, centerY;
	private double startDistance, startAngle;
	private float startScale, startRotation;

	/** content is the image or text that the sticker shows. */
	public StickerView(Context context, View content) {
		super(context);
		mainView = content;
		// The margin leaves room for the handle; at density 2 it is 24 px, and the handle is 48 px
		// square.
		int margin = (int) (12 * getResources().getDisplayMetrics().density);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setWillNotDraw(false);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		borderPaint.setColor(Color.WHITE);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, margin);
		addView(content, params);

		button = new ImageView(context);
		button.setImageResource(R.drawable.handle);
		addView(button, new LayoutParams(2 * margin, 2 * margin, Gravity.TOP | Gravity.END));
		button.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Points come from raw screen positions minus the parent's screen origin, because
				// the handle itself turns and scales with the sticker.
				View parent = (View) getParent();
				int[] location = new int[2];
				parent.getLocationOnScreen(location);
				float x = event.getRawX() - location[0];
				float y = event.getRawY() - location[1];
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					select();
					// The centre in the parent is getX plus half the width, since scale and
					// rotation pivot at the view's centre by default.
					centerX = getX() + getWidth() / 2f;
					centerY = getY() + getHeight() / 2f;
					startDistance = Math.hypot(x - centerX, y - centerY);
					startAngle = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
					startScale = getScaleX();
					startRotation = getRotation();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && startDistance > 0) {
					// Example: a down 50 px right of the centre and a move to 100 px below it give
					// scale 1 * 100 / 50 = 2 and rotation 0 + 90 - 0 = 90 degrees.
					float scale = (float) (startScale * Math.hypot(x - centerX, y - centerY) / startDistance);
					setScaleX(scale);
					setScaleY(scale);
					setRotation((float) (startRotation + Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle));
				}
				return true;
			}
		});
		hideButtonAndBorder();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			select();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Raw coordinates are used because the event's local x and y shift as the view itself
			// moves.
			setX(getX() + event.getRawX() - lastX);
			setY(getY() + event.getRawY() - lastY);
		}
		// Saved for every action, so the first move is measured from the down point.
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}

	/** Makes this the selected sticker: only its border and button show. */
	private void select() {
		// Both lists are walked, so only stickers registered in them lose their selection here.
		for (StickerView sticker : Utils.Sticker_list) {
			sticker.hideButtonAndBorder();
		}
		for (StickerView sticker : Utils.Sticker_text_list) {
			sticker.hideButtonAndBorder();
		}
		// The sticker's view id, which Utils describes as its place in the lists plus one.
		Utils.view_id = getId();
		showBorder = true;
		button.setVisibility(VISIBLE);
		invalidate();
	}

	public void hideButtonAndBorder() {
		showBorder = false;
		button.setVisibility(GONE);
		invalidate();
	}

	/** Sets the alpha of the content, from 0 (clear) to 255 (opaque). */
	public void setTransparency(int alpha) {
		// 100 gives an alpha of about 0.39; only the content fades, not the border or the handle.
		mainView.setAlpha(alpha / 255f);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showBorder) {
			// The border follows the content's layout bounds, inside the margin.
			canvas.drawRect(mainView.getLeft(), mainView.getTop(), mainView.getRight(), mainView.getBottom(), borderPaint);
		}
	}
}
