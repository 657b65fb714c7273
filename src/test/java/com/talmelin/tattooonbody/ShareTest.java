/*
 * Checks the final share screen and the saved-creations list. openShare writes a small JPEG into
 * the app's save folder on external storage, sets it as ImagetattoEditing.str_urlShareimg and
 * builds share_activity. The tests press its buttons and read the started intents and toasts from
 * Robolectric shadows. The creations test lists that same folder through MyCreationActivity and
 * checks that a tapped item is passed on to the share screen.
 */
package com.talmelin.tattooonbody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	/**
	 * A folder named after the app on external storage; the creations test expects saved images to
	 * be listed from here.
	 */
	private final File saves = new File(Environment.getExternalStorageDirectory(),
			RuntimeEnvironment.getApplication().getString(R.string.app_name));

	private share_activity openShare() throws Exception {
		// Set before the build, so share_activity starts on this 40x20 image.
		ImagetattoEditing.str_urlShareimg = TestMedia.photo(new File(saves, "a.jpeg"), 40, 20).getPath();
		return Robolectric.buildActivity(share_activity.class).setup().get();
	}

	@Test
	public void appsGetTheImageOrSayTheyAreMissing() throws Exception {
		share_activity share = openShare();
		ImageView shown = (ImageView) share.findViewById(R.id.finalimg);
		// The image can appear only after queued main-thread work, so the loop checks up to 50
		// times, 100 ms apart (about 5 seconds), sleeping and then running the main looper's queue
		// each round.
		for (int i = 0; i < 50 && shown.getDrawable() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(shown.getDrawable());

		// From here, an intent that no activity resolves throws instead of being recorded, which
		// turns the first click on each button into the missing-app toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		int[] buttons = {R.id.imgview_whatsapp, R.id.imgview_facebook, R.id.imgview_instagram};
		String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
		String[] names = {"WhatsApp", "Facebook", "Instagram"};
		for (int i = 0; i < 3; i++) {
			share.findViewById(buttons[i]).performClick();
			// The first click, with the app not installed, must only show a toast.
			assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());

			ComponentName app = new ComponentName(apps[i], apps[i] + ".Share");
			shadowOf(share.getPackageManager()).addActivityIfNotPresent(app);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(share.getPackageManager()).addIntentFilterForActivity(app, filter);
			share.findViewById(buttons[i]).performClick();
			Intent sent = shadowOf(share).getNextStartedActivity();
			// The share intent is tied to the app's package and carries the image as a file Uri.
			assertEquals(apps[i], sent.getPackage());
			assertEquals(Uri.fromFile(new File(ImagetattoEditing.str_urlShareimg)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void shareOpensChooserAndHomeAndBackOpenFreshHome() throws Exception {
		share_activity share = openShare();
		share.findViewById(R.id.imgview_Share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		// The same activity is clicked twice, once per button, and each click must start a home
		// screen.
		for (int button : new int[] {R.id.imgview_back, R.id.home}) {
			share.findViewById(button).performClick();
			Intent home = shadowOf(share).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			// Exactly these two flags, so the new home screen replaces the whole task.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
		}
		assertTrue(share.isFinishing());
	}

	@Test
	public void myCreationsListsSavedImagesAndSharesTheTappedOne() throws Exception {
		// Built before any file is written to the folder, so the grid is empty.
		MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
		assertEquals(0, ((GridView) empty.findViewById(R.id.grid)).getCount());

		TestMedia.photo(new File(saves, "a.jpeg"), 40, 20);
		File second = TestMedia.photo(new File(saves, "b.jpeg"), 40, 20);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The creations screen is reached through the home screen's button, as a user would reach
		// it.
		home.findViewById(R.id.mycreation).performClick();
		MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) creations.findViewById(R.id.grid);
		assertEquals(2, grid.getCount());
		// Tapping position 1 picks b.jpeg, so the list keeps a before b; the pick is passed on
		// through the same static that openShare sets.
		grid.performItemClick(null, 1, 1);
		assertEquals(second.getPath(), ImagetattoEditing.str_urlShareimg);
		assertEquals(share_activity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
	}
}
