/*
 * Checks the home screen under Robolectric: each test builds MainActivity from either the launcher
 * intent or a bare intent, drives it by clicks and back presses, and reads what it started,
 * requested or showed from Robolectric shadows. The album test registers TestMedia rows before
 * building the activity, so the rows are there when the home screen reads them. The menu tests use
 * tapMenuItem, which opens the popup and taps one item by index. The privacy policy tests build
 * that screen directly, once with the default network and once with none.
 */
package com.talmelin.tattooonbody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.Others.media.MediaGalleryController;
import com.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private MainActivity startHome() {
		// setup() runs create, start, resume and visible, so the views are laid out and isShown()
		// and clicks work on the returned instance.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the more menu and taps its item at pos. */
	private Intent tapMenuItem(MainActivity home, int pos) {
		home.findViewById(R.id.morebtn).performClick();
		// The popup is read right after the more button's click, so the latest popup window is the
		// one that click opened.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		((LinearLayout) menu.getContentView()).getChildAt(pos).performClick();
		// Tapping an item must also dismiss the menu; this assert fails for an item that leaves
		// the menu open.
		assertFalse(menu.isShowing());
		// getNextStartedActivity takes the oldest started intent off the shadow's queue, so each
		// tap returns its own intent when it starts at most one, and null when it starts nothing.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void homeStartsReadsAlbumsAndAsksPermission() {
		// Granted before the activity is built, so the permission is in place when the activity
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Rows are id, file path and album name; ids 1 and 3 share the Camera album, which shows
		// how rows are grouped.
		TestMedia.register(new Object[] {1L, "/sdcard/DCIM/a.jpg", "Camera"}, new Object[] {2L, "/sdcard/Pictures/b.jpg", "Pictures"},
				new Object[] {3L, "/sdcard/DCIM/c.jpg", "Camera"});
		// Started as a phone does, from the manifest's launcher.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.talmelin.tattooonbody");
		// The manifest must resolve the package's launch intent to MainActivity.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// Copying keySet into a list makes the order part of the check: Camera, first seen in row
		// 1, then Pictures.
		assertEquals(Arrays.asList("Camera", "Pictures"), new java.util.ArrayList<String>(MediaGalleryController.albums.keySet()));
		assertEquals(2, MediaGalleryController.albums.get("Camera").size());
		// Index 1 of Camera is row id 3, the second Camera row after id 1; its Uri is the external
		// images base with the row id appended.
		assertEquals(Uri.parse("content://media/external/images/media/3"), MediaGalleryController.albums.get("Camera").get(1).uri);
		// Each of these views, the ad banner included, must be visible after setup.
		for (int id : new int[] {R.id.gallery_img, R.id.CameraBtn, R.id.mycreation, R.id.morebtn, R.id.adView}) {
			assertTrue(home.findViewById(id).isShown());
		}
		// Storage is granted here, so nothing is asked.
		assertNull(shadowOf(home).getLastRequestedPermission());
	}

	@Test
	public void homeWithoutProviderOrPermissionOpensAndAsks() {
		MainActivity home = startHome();
		// No TestMedia rows are registered here, so no album is built.
		assertTrue(MediaGalleryController.albums.isEmpty());
		// Storage and camera are requested together, storage first; comparing the lists checks
		// both the count and the order.
		assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
				Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
	}

	@Test
	public void menuShareRateMoreAndPolicy() {
		MainActivity home = startHome();
		// Menu items by position: 0 share, 1 rate, 2 more apps, 3 privacy policy.
		Intent share = tapMenuItem(home, 0);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the end of the shared text is fixed: it must end with this package's store id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.talmelin.tattooonbody"));

		// Activity checks are off by default, so the store link is recorded as started even though
		// nothing handles it.
		assertEquals("market://details?id=com.talmelin.tattooonbody", tapMenuItem(home, 1).getDataString());

		Intent more = tapMenuItem(home, 2);
		// The developer page is built from Utils.Acc_Name, so this expectation follows that
		// constant.
		assertEquals("https://play.google.com/store/apps/developer?id=" + Utils.Acc_Name, more.getDataString());

		assertEquals(PrivacyPolicy.class.getName(), tapMenuItem(home, 3).getComponent().getClassName());
	}

	@Test
	public void rateUsFallsBackToWebPageWithoutStore() {
		MainActivity home = startHome();
		// Only a browser is there: no app takes market: links.
		ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
		// Registers a browser activity that takes VIEW intents for http, so only the web link can
		// resolve.
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
		// With activity checks on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, which sends the rate item to its web link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The web link keeps the same package id but uses http and the store's web path.
		assertEquals("http://play.google.com/store/apps/details?id=com.talmelin.tattooonbody", tapMenuItem(home, 1).getDataString());
	}

	@Test
	public void privacyPolicyLoadsOnlineAndGoesBack() {
		PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
		// The default shadow network is connected, so the page loads Utils.Policy_Link into the
		// WebView.
		assertEquals(Utils.Policy_Link, shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
		// The back image finishes the policy screen rather than starting another activity.
		policy.findViewById(R.id.img_back).performClick();
		assertTrue(policy.isFinishing());
	}

	@Test
	public void privacyPolicyOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how this test makes the device offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
		// Offline, nothing is loaded into the WebView and a toast explains why.
		assertNull(shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnHomeMovesTaskBackAndFinishes() {
		MainActivity home = startHome();
		// Back on home must both move the task to the back and finish, and each is checked through
		// the shadow.
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertTrue(shadowOf(home).isTaskMovedToBack());
	}
}
