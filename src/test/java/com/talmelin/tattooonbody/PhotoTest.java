/*
 * Follows a photo from its source to the editor: gallery albums, the camera and the editor's own
 * pick each lead to CroperView, whose Done button opens ImagetattoEditing with the cropped bitmap
 * in Utils.SelectedPhoto. Test photos come from TestMedia.photo as 200 by 100 JPEGs, red on top
 * and green below, so pixel colours show how a crop moved or turned them. Native graphics mode
 * decodes and keeps real pixels, which the size and colour checks need. Each step builds the next
 * activity from the intent the previous one started, read off its shadow.
 */
package com.talmelin.tattooonbody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

	/**
	 * Test photo files go under the application's cache directory.
	 */
	private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

	private void touch(View view, int action, float x, float y) {
		// Sends one touch with both times 0 and no meta state; dispatchTouchEvent delivers it as a
		// screen touch would, with x and y in the view's own coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Runs the cropper of the intent, taps Done and gives the editor it opens. */
	private Intent cropDone(Intent intent) {
		// setup() lays out the cropper, so Done acts on its current crop rectangle; the cropper
		// must then finish, leaving only the editor it started.
		CroperView croper = Robolectric.buildActivity(CroperView.class, intent).setup().get();
		croper.findViewById(R.id.btnCropDone).performClick();
		assertTrue(croper.isFinishing());
		return shadowOf(croper).getNextStartedActivity();
	}

	@Test
	public void galleryPhotoReachesCropperAndEditor() throws Exception {
		// A 200x100 photo: rows 0 to 49 are red and rows 50 to 99 are green.
		File photo = TestMedia.photo(new File(dir, "DCIM/a.jpg"), 200, 100);
		// Row id 7 in the Camera album points at the real file, so the cropper can decode it.
		TestMedia.register(new Object[] {7L, photo.getPath(), "Camera"});
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.gallery_img).performClick();
		GalleryPhotoViewImage gallery = Robolectric.buildActivity(GalleryPhotoViewImage.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		// The grid starts on album names; clicking album 0 swaps its items for that album's file
		// paths.
		assertEquals("Camera", grid.getAdapter().getItem(0));
		grid.performItemClick(null, 0, 0);
		assertEquals(photo.getPath(), grid.getAdapter().getItem(0));
		// The second click, on photo 0, picks it and starts the cropper.
		grid.performItemClick(null, 0, 0);

		Intent crop = shadowOf(gallery).getNextStartedActivity();
		assertEquals(CroperView.class.getName(), crop.getComponent().getClassName());
		assertTrue(crop.getBooleanExtra("isFromMain", false));
		assertEquals("gallery", crop.getStringExtra("camera"));
		// Picking stores the path and the content Uri in Utils statics, which the cropper and the
		// editor read; the Uri ends in row id 7.
		assertEquals(photo.getPath(), Utils.SelectedPhoto.path);
		assertEquals(Uri.parse("content://media/external/images/media/7"), Utils.selectedImageUri);
		assertEquals(ImagetattoEditing.class.getName(), cropDone(crop).getComponent().getClassName());
		// An untouched crop keeps the full 200 pixel width.
		assertEquals(200, Utils.SelectedPhoto.bitmap.getWidth());

		// Back from an album's photos returns to the albums.
		gallery.onBackPressed();
		// The same grid object now lists album names again.
		assertEquals("Camera", grid.getAdapter().getItem(0));
	}

	@Test
	public void cameraPhotoIsTurnedByItsExif() throws Exception {
		// No rows: a media provider is present for the camera flow but lists nothing.
		TestMedia.register();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.CameraBtn).performClick();
		// The capture is started for a result, and its EXTRA_OUTPUT names the file a camera would
		// write.
		ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The test writes the picture to that file itself, then tags it with a 90 degree EXIF
		// turn.
		TestMedia.photo(photo, 200, 100);
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		// Returning RESULT_OK for the capture intent makes the home screen hand that file to the
		// cropper.
		shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals("cameraimage", crop.getStringExtra("camera"));
		cropDone(crop);
		Bitmap bits = Utils.SelectedPhoto.bitmap;
		// Turned 90 degrees, the 200x100 photo becomes 100 wide and 200 high.
		assertEquals(100, bits.getWidth());
		assertEquals(200, bits.getHeight());
		// The red top half is on the right once turned.
		assertTrue(Color.red(bits.getPixel(95, 100)) > 200);
		// After the turn the colour boundary runs down x 50, so columns 5 and 95 lie far enough
		// from it that JPEG blur near the edge cannot sway either check.
		assertTrue(Color.green(bits.getPixel(5, 100)) > 200);
	}

	@Test
	public void cancelledCameraOpensNothing() {
		TestMedia.register();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.CameraBtn).performClick();
		// The started capture intent identifies the request, so the cancel result reaches the same
		// handler; a cancelled capture must start no cropper.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void resizedAndMovedCropRectangleGivesItsCrop() throws Exception {
		// Set directly, so the cropper opens on this photo without going through the gallery.
		Utils.SelectedPhoto.path = TestMedia.photo(new File(dir, "b.jpg"), 200, 100).getPath();
		// Built with the same extras the gallery sends when a photo is picked.
		CroperView croper = Robolectric.buildActivity(CroperView.class,
				new Intent().putExtra("isFromMain", true).putExtra("camera", "gallery")).setup().get();
		View view = croper.findViewById(R.id.cropView);
		// The photo is fitted at the smaller of the two ratios and centred; for example a 400x400
		// view gives scale 2, a 400x200 image, left 0 and top 100.
		float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
		float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;
		// The bottom right corner to the middle, then the rectangle 20 right and 10 down.
		touch(view, MotionEvent.ACTION_DOWN, left + 200 * scale, top + 100 * scale);
		// Dragging the bottom right corner from photo point (200,100) to (100,50) leaves a crop of
		// x 0 to 100 and y 0 to 50.
		touch(view, MotionEvent.ACTION_MOVE, left + 100 * scale, top + 50 * scale);
		// This new ACTION_DOWN lands inside the rectangle at photo point (50,25), with no
		// ACTION_UP sent before it; the test relies on it starting a move.
		touch(view, MotionEvent.ACTION_DOWN, left + 50 * scale, top + 25 * scale);
		// Moving to (70,35) shifts the rectangle by 20 and 10, so the crop spans x 20 to 120 and y
		// 10 to 60 and stays 100x50.
		touch(view, MotionEvent.ACTION_MOVE, left + 70 * scale, top + 35 * scale);
		croper.findViewById(R.id.btnCropDone).performClick();

		// The editor is built from the intent Done started.
		ImagetattoEditing editor = Robolectric.buildActivity(ImagetattoEditing.class,
				shadowOf(croper).getNextStartedActivity()).setup().get();
		Bitmap bits = Utils.SelectedPhoto.bitmap;
		assertEquals(100, bits.getWidth());
		assertEquals(50, bits.getHeight());
		// Rows 10 to 49 of the photo are red, 50 on green.
		assertTrue(Color.red(bits.getPixel(50, 5)) > 200);
		// Crop row 5 is photo row 15, in the red half; crop row 45 is photo row 55, in the green
		// half. The thresholds above 200 leave room for JPEG loss.
		assertTrue(Color.green(bits.getPixel(50, 45)) > 200);
		// The editor must show that same bitmap object in its gallery_img view.
		assertEquals(bits, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) editor.findViewById(R.id.gallery_img)).getDrawable()).getBitmap());
	}

	@Test
	public void editorPickEndsInOneEditor() throws Exception {
		Bitmap first = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Utils.SelectedPhoto.bitmap = first;
		// Built with no intent, relying on the bitmap set just before.
		ImagetattoEditing editor = Robolectric.buildActivity(ImagetattoEditing.class).setup().get();
		editor.findViewById(R.id.BtnPickImage).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Request code 123 is the one the pick result must come back with.
		assertEquals(123, pick.requestCode);
		// The picked result is a content Uri for row id 3.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/3")));

		// The pick result starts a cropper, and its Done starts a new editor.
		Intent next = cropDone(shadowOf(editor).getNextStartedActivity());
		// The first editor finishes, so one editor remains, holding a new bitmap.
		assertTrue(editor.isFinishing());
		assertEquals(ImagetattoEditing.class.getName(), next.getComponent().getClassName());
		assertNotSame(first, Utils.SelectedPhoto.bitmap);
	}
}
