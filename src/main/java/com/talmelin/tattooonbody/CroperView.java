/*
 * Picks a source photo by the "camera" extra, decodes it no larger than the screen and turns it
 * upright by the angle ImagetattoEditing.getImageOrientation reports, then hands it to CropView.
 * If neither camera value matches, the bitmap already held in ImagetattoEditing.bitmap is used as
 * it is. Done copies the crop rectangle out of the photo into Utils.SelectedPhoto.bitmap and
 * starts a fresh ImagetattoEditing. Unless isFromMain was set, it first finishes the open editor
 * instance. CropView keeps its rectangle in photo pixels and maps it onto the view through one
 * scale and offset worked out when the view is sized.
 */
package com.talmelin.tattooonbody;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.utils.Utils;

import java.io.File;

/**
 * Crops the picked photo: from the camera's temp file ("cameraimage"), from Utils.SelectedPhoto.path
 * ("gallery"), or from ImagetattoEditing.bitmap when the editor picked it (no camera extra).
 * Done hands the crop to a new ImagetattoEditing in Utils.SelectedPhoto.bitmap.
 */
public class CroperView extends Activity {

	public static final String IMAGE_PATH = "image-path";

	CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When false, Done finishes the editor instance that is still open, so the old editor
		// doesn't stay behind the new one; GalleryPhotoViewImage sets it true.
		final boolean isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		String camera = getIntent().getStringExtra("camera");
		// The screen size caps the decoded size in decode.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Bitmap photo = ImagetattoEditing.bitmap;
		String path = null;
		if ("cameraimage".equals(camera)) {
			// The same temp file that MainActivity hands to the camera.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				path = new File(Environment.getExternalStorageDirectory(), MainActivity.TEMP_PHOTO_FILE_NAME).getPath();
			} else {
				path = new File(getFilesDir(), MainActivity.TEMP_PHOTO_FILE_NAME).getPath();
			}
		} else if ("gallery".equals(camera)) {
			path = Utils.SelectedPhoto.path;
		}
		// Any source with a file path is decoded again, so the editor's bitmap is only kept when
		// camera is neither value.
		if (path != null) {
			photo = decode(path, dm.widthPixels, dm.heightPixels);
			// A rotation of 0 keeps the decoded bitmap and skips making a rotated copy.
			int rotate = ImagetattoEditing.getImageOrientation(path);
			if (photo != null && rotate != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotate);
				photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
			}
		}
		// A failed decode, or no bitmap at all, closes the screen before any layout, so CropView
		// never gets a null bitmap.
		if (photo == null) {
			finish();
			return;
		}
		setContentView(R.layout.croper_act);
		cropView = (CropView) findViewById(R.id.cropView);
		cropView.setBitmap(photo);

		findViewById(R.id.btnCropDone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.SelectedPhoto.bitmap = cropView.getCroppedBitmap();
				if (!isFromMain && ImagetattoEditing.instance != null) {
					ImagetattoEditing.instance.finish();
				}
				startActivity(new Intent(CroperView.this, ImagetattoEditing.class));
				finish();
			}
		});
	}

	/** Decodes at the smallest power-of-two sample size that makes the photo no larger than the screen. */
	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 4000x3000 photo on a 1080x1920 screen; 4000/1 and 4000/2 both exceed 1080,
		// while 4000/4 = 1000 and 3000/4 = 750 fit, so sample is 4. If the file can't be read, the
		// sizes are not positive and sample stays 1.
		while (options.outWidth / sample > width || options.outHeight / sample > height) {
			sample *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Shows the photo fitted to the view with a crop rectangle over it, kept in the photo's
	 * pixels. A drag at a corner resizes the rectangle, a drag inside it moves it.
	 */
	public static class CropView extends View {

		private Bitmap bitmap;
		/**
		 * The crop rectangle in photo pixels; setBitmap resets it to the whole photo.
		 */
		private final RectF crop = new RectF();
		/**
		 * Where the fitted photo lies in the view, in view pixels.
		 */
		private final RectF shown = new RectF();
		private final Paint paint = new Paint();
		/**
		 * scale is view pixels per photo pixel; lastX and lastY hold the previous touch in photo
		 * pixels.
		 */
		private float scale, lastX, lastY;
		/**
		 * The grabbed corner, 1 to 4, or 0 when none is held.
		 */
		private int corner;
		private boolean moving;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(Color.WHITE);
		}

		void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			// Resets the crop to the whole photo; this must happen before the first layout, since
			// onSizeChanged divides by the bitmap's size.
			crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			invalidate();
		}

		Bitmap getCroppedBitmap() {
			// Each edge is rounded separately: a crop with left 10.4 and width 99.6 gives x 10 and
			// width 100.
			return Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
					Math.round(crop.width()), Math.round(crop.height()));
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Fits the photo with borders: a 1080x1500 view and a 2000x1000 photo give scale
			// min(0.54, 1.5) = 0.54, a shown size of 1080x540 and a top offset of (1500 - 540) / 2
			// = 480.
			scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			float left = (w - bitmap.getWidth() * scale) / 2, top = (h - bitmap.getHeight() * scale) / 2;
			shown.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, null, shown, null);
			// Each crop edge maps to the view as shown.left or shown.top plus the edge times
			// scale.
			canvas.drawRect(shown.left + crop.left * scale, shown.top + crop.top * scale,
					shown.left + crop.right * scale, shown.top + crop.bottom * scale, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touch points in the photo's pixels.
			float x = (event.getX() - shown.left) / scale, y = (event.getY() - shown.top) / scale;
			// 24 dp expressed in photo pixels, so the grab distance stays the same on screen
			// whatever the fit scale is.
			float reach = 24 * getResources().getDisplayMetrics().density / scale;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Corners 1 to 4: top left, top right, bottom left, bottom right; 0 is none.
				corner = 0;
				// Corners are tried in this order, and the first one within reach wins when
				// corners overlap.
				float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
				for (int i = 0; i < 4; i++) {
					if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
						corner = i + 1;
						break;
					}
				}
				// A touch inside the rectangle but away from the corners moves it; a touch outside
				// does nothing on later moves.
				moving = corner == 0 && crop.contains(x, y);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Keeps the rectangle at least two reaches wide and tall, so its corners stay
				// apart.
				float min = 2 * reach;
				if (corner == 1 || corner == 3) {
					// Each dragged edge is clamped to the photo and kept min away from the
					// opposite edge: with right at 500 and min 40, a left drag to 480 stops at
					// 460.
					crop.left = Math.max(0, Math.min(x, crop.right - min));
				}
				if (corner == 2 || corner == 4) {
					crop.right = Math.min(bitmap.getWidth(), Math.max(x, crop.left + min));
				}
				if (corner == 1 || corner == 2) {
					crop.top = Math.max(0, Math.min(y, crop.bottom - min));
				}
				if (corner == 3 || corner == 4) {
					crop.bottom = Math.min(bitmap.getHeight(), Math.max(y, crop.top + min));
				}
				if (moving) {
					// The shift is clamped so the rectangle stays inside the photo: with left at
					// 5, a drag of -20 moves it by only -5.
					float dx = Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right));
					float dy = Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom));
					crop.offset(dx, dy);
				}
				invalidate();
			}
			// Stored on every event, ACTION_DOWN included, so the first move's delta starts at the
			// touch point.
			lastX = x;
			lastY = y;
			return true;
		}
	}
}
