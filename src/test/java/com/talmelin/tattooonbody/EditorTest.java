/*
 * Robolectric tests that drive ImagetattoEditing through its buttons and the screens it starts.
 * startEditor seeds Utils.SelectedPhoto.bitmap with a 200x100 blue bitmap, builds the editor and
 * finds its frame. The pick helpers take the intent the editor started, build galleryView or
 * TextTattoo from it, and feed the result back with receiveResult. The assertions then check the
 * frame's children, the stickers' transforms, the selection in Utils.view_id and the saved image.
 */
package com.talmelin.tattooonbody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.utils.StickerImageView;
import com.utils.StickerTextView;
import com.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	private ActivityController<ImagetattoEditing> controller;
	private ImagetattoEditing editor;
	private FrameLayout frame;

	private void startEditor() {
		// Set before setup, since the editor takes its photo from this field.
		Utils.SelectedPhoto.bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Utils.SelectedPhoto.bitmap.eraseColor(Color.BLUE);
		controller = Robolectric.buildActivity(ImagetattoEditing.class).setup();
		editor = controller.get();
		// Focus is sent by hand, so any work the editor does on gaining focus runs before the
		// tests touch the frame.
		editor.onWindowFocusChanged(true);
		frame = (FrameLayout) editor.findViewById(R.id.framely_Editor);
	}

	private void touch(View view, int action, float x, float y) {
		// obtain sets the raw point to x, y, and dispatching to a child only shifts getX and getY,
		// so the stickers, which read raw points, see these as screen coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Picks the tattoo at position in galleryView and hands it to the editor. */
	private StickerImageView addTattoo(int position) {
		editor.findViewById(R.id.btntatto).performClick();
		// The tattoo button is expected to start a screen for a result; its intent builds the
		// picker.
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		galleryView tattoos = Robolectric.buildActivity(galleryView.class, pick.intent).setup().get();
		((GridView) tattoos.findViewById(R.id.grid)).performItemClick(null, position, position);
		assertEquals(Activity.RESULT_OK, shadowOf(tattoos).getResultCode());
		assertTrue(tattoos.isFinishing());
		// Delivering the result runs the editor's result handling, after which the new sticker is
		// expected as the frame's last child.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, null);
		return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
	}

	/** Types the text in the text screen and hands it to the editor. */
	private void addText(String text) {
		editor.findViewById(R.id.btn_text).performClick();
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		TextTattoo screen = Robolectric.buildActivity(TextTattoo.class, request.intent).setup().get();
		((EditText) screen.findViewById(R.id.txtTattoo)).setText(text);
		screen.findViewById(R.id.btnTextDone).performClick();
		// The result code comes from the text screen itself, so empty text still arrives as
		// RESULT_OK.
		shadowOf(editor).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
	}

	/** Presses Done and waits until the saving thread closes its dialog. */
	private void pressDone() throws InterruptedException {
		editor.findViewById(R.id.btnDone).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls for up to 100 rounds of 100 ms, about ten seconds, idling the main looper each
		// time so work posted back from the saving thread runs.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void tattooIsAddedMovedTurnedAndSelected() {
		startEditor();
		StickerImageView sticker = addTattoo(1);
		// One child was already in the frame before the sticker.
		assertEquals(2, frame.getChildCount());
		// The first sticker gets id 1, its place in Sticker_list plus one.
		assertEquals(1, sticker.getId());
		assertEquals(sticker, Utils.Sticker_list.get(0));
		// Child 1 is the handle; child 0 is the content.
		View button = sticker.getChildAt(1);
		// Stickers start unselected, with the handle hidden.
		assertEquals(View.GONE, button.getVisibility());

		float x = sticker.getX(), y = sticker.getY();
		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
		// A drag of 30 by 20 raw pixels moves the sticker by exactly that much.
		assertEquals(x + 30, sticker.getX(), 0.01);
		assertEquals(y + 20, sticker.getY(), 0.01);
		// The same touch also selected it.
		assertEquals(1, Utils.view_id);
		assertEquals(View.VISIBLE, button.getVisibility());

		// The corner button dragged from 50 px right of the centre to 100 px below it.
		int[] origin = new int[2];
		frame.getLocationOnScreen(origin);
		// The centre in screen coordinates, matching how the handle's listener turns raw points
		// into the parent's coordinates.
		float cx = origin[0] + sticker.getX() + sticker.getWidth() / 2f, cy = origin[1] + sticker.getY() + sticker.getHeight() / 2f;
		touch(button, MotionEvent.ACTION_DOWN, cx + 50, cy);
		touch(button, MotionEvent.ACTION_MOVE, cx, cy + 100);
		// Going from 50 px to 100 px from the centre doubles the scale, and the angle goes from 0
		// to 90 degrees.
		assertEquals(2, sticker.getScaleX(), 0.01);
		assertEquals(90, sticker.getRotation(), 0.01);

		// A second sticker's touch takes the selection.
		StickerImageView second = addTattoo(0);
		touch(second, MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals(2, Utils.view_id);
		// Selecting the second sticker hides the first one's handle.
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void opacityOfTheSelectedSticker() {
		startEditor();
		View opacity = editor.findViewById(R.id.btn_opacity);
		View slider = editor.findViewById(R.id.seekbar);
		SeekBar bar = (SeekBar) editor.findViewById(R.id.seekbar_opacity);
		opacity.performClick();
		// The two toasts tell apart having no stickers and having stickers with none selected.
		assertEquals("Please Select Crown from Crown List!", ShadowToast.getTextOfLatestToast());
		StickerImageView sticker = addTattoo(0);
		opacity.performClick();
		assertEquals("Please Select Crown!", ShadowToast.getTextOfLatestToast());
		// Without a selection the slider stays hidden.
		assertEquals(View.GONE, slider.getVisibility());

		touch(sticker, MotionEvent.ACTION_DOWN, 0, 0);
		opacity.performClick();
		assertEquals(View.VISIBLE, slider.getVisibility());
		// A sticker whose opacity was never changed starts at 255, fully opaque.
		assertEquals(255, bar.getProgress());
		bar.setProgress(100);
		// Progress maps to the content's alpha as progress / 255.
		assertEquals(100 / 255f, sticker.getChildAt(0).getAlpha(), 0.001);
		editor.findViewById(R.id.close).performClick();
		assertEquals(View.GONE, slider.getVisibility());

		// Each sticker keeps its own value.
		StickerImageView second = addTattoo(1);
		touch(second, MotionEvent.ACTION_DOWN, 0, 0);
		opacity.performClick();
		// The bar reads back the value stored for whichever sticker is selected.
		assertEquals(255, bar.getProgress());
		touch(sticker, MotionEvent.ACTION_DOWN, 0, 0);
		opacity.performClick();
		assertEquals(100, bar.getProgress());
		// A tap on the bare frame clears the selection and hides the slider.
		frame.performClick();
		assertEquals(0, Utils.view_id);
		assertEquals(View.GONE, slider.getVisibility());
	}

	@Test
	public void textTattooIsAddedUnlessEmpty() {
		startEditor();
		addText("Rose");
		StickerTextView sticker = (StickerTextView) frame.getChildAt(1);
		TextView text = (TextView) sticker.getChildAt(0);
		assertEquals("Rose", text.getText().toString());
		// New text stickers are black.
		assertEquals(Color.BLACK, text.getCurrentTextColor());
		addText("");
		// Empty text adds no sticker, so the count stays at two.
		assertEquals(2, frame.getChildCount());
	}

	@Test
	public void backOpensHomeAndTheScreenIsKeptOnOnlyWhileShown() {
		startEditor();
		// The editor is expected to hold a wake lock, release it on pause and take it again on
		// resume.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
		editor.findViewById(R.id.btnBack).performClick();
		// Back starts MainActivity and finishes the editor.
		assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertTrue(editor.isFinishing());
	}

	/**
	 * Native graphics give real pixels, so the saved JPEG can be written and decoded back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void doneSavesTheTrimmedFrameAndShares() throws Exception {
		startEditor();
		// A probe in the frame tells which thread draws it.
		final Thread[] drawnOn = new Thread[1];
		frame.addView(new View(editor) {
			@Override
			public void draw(Canvas canvas) {
				drawnOn[0] = Thread.currentThread();
			}
		}, 10, 10);
		// Idling first lets the probe's first draw pass, and clearing then leaves only a draw
		// caused by Done to be recorded.
		shadowOf(Looper.getMainLooper()).idle();
		drawnOn[0] = null;
		pressDone();
		// The frame must be drawn on the main thread, not on the saving thread.
		assertEquals(Looper.getMainLooper().getThread(), drawnOn[0]);
		assertTrue(editor.isFinishing());
		assertEquals(share_activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		File saved = new File(ImagetattoEditing.str_urlShareimg);
		// The image lands in the app_name folder on external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)), saved.getParentFile());
		assertTrue(saved.getName().endsWith(".jpeg"));
		// The photo alone: the frame's transparent rest is trimmed.
		Bitmap image = BitmapFactory.decodeFile(saved.getPath());
		// The probe draws nothing, so trimming leaves exactly the 200x100 photo.
		assertEquals(200, image.getWidth());
		assertEquals(100, image.getHeight());
		// The first broadcast carries the saved file's Uri, for the media scanner.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Uri.fromFile(saved), scan.getData());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void failedSaveStaysInTheEditor() throws Exception {
		startEditor();
		// A file stands where the app's folder belongs, so the image can't be written.
		File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
		// Creates the storage root, so createNewFile can put the blocking file in place.
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		pressDone();
		// After a failed save no screen starts and the editor stays open.
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(editor.isFinishing());
	}
}
