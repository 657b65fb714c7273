/*
 * Home screen that sends the user to gallery browsing, camera capture or saved creations, and also
 * hosts an overflow menu, a banner ad and an interstitial ad. Each of the three main buttons saves
 * its view id in id. If an interstitial is ready, the button shows the ad instead of acting, and
 * the ad listener's onAdClosed later performs the action for that id and reloads the ad. Camera
 * and gallery results both return through onActivityResult under request code 1, so camera_pressed
 * tells them apart before CroperView is opened.
 */
package com.talmelin.tattooonbody;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Others.media.MediaGalleryController;
import com.Others.media.popupwindow.ItemAction;
import com.Others.media.popupwindow.QuickAction;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.utils.Utils;

import java.io.File;

public class MainActivity extends Activity {

	MediaGalleryController mediagalleryController;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final int RESULT_FROM_GALLERY = 1;
	public static final int RESULT_FROM_CAMERA = 2;
	public static boolean secondActivity = false;
	public static boolean firstActivity = false;
	ImageView image_morebtn;
	static boolean portrait_oriantation;

	private final int REQUEST_CAMERA = 1;
	private int REQ_CROP_IMAGE = 786;
	public boolean camera_pressed = false, gallery_pressed = false;

	int width, height;
	static Bitmap selectedImage;

	/**
	 * Wires the three main buttons. The camera path passes mFileTemp as the capture output, so
	 * this must run after onCreate has set that file.
	 */
	private void FindViewByIDS() {
		ImageView imgGallery = (ImageView) findViewById(R.id.gallery_img);
		ImageView imgCamera = (ImageView) findViewById(R.id.CameraBtn);
		ImageView mycreation = (ImageView) findViewById(R.id.mycreation);

		imgGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is stored before the ad check so that onAdClosed can carry out this same
				// action once the ad is dismissed.
				id = R.id.gallery_img;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					gallery_pressed = true;
					startActivity(new Intent(MainActivity.this, GalleryPhotoViewImage.class));
					Utils.gallery = true;
				}
			}
		});

		imgCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				id = R.id.CameraBtn;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					// The camera app writes the photo into mFileTemp instead of returning it in
					// the result intent. The capture uses request code RESULT_FROM_GALLERY, which
					// is why camera_pressed is needed later.
					Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
					startActivityForResult(intentPicture, RESULT_FROM_GALLERY);
					Utils.camera = true;
					camera_pressed = true;
				}
			}
		});

		mycreation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				id = R.id.mycreation;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					OpenTattoGallery();
				}
			}
		});

	}

	private void OpenTattoGallery() {
		startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
	}

	void loadMedia() {
		mediagalleryController = new MediaGalleryController();

		mediagalleryController.loadGalleryPhotosAlbums(getApplicationContext());

	}

	/**
	 * Capture target chosen in onCreate: on external storage when it is mounted, otherwise in the
	 * app's private files directory.
	 */
	File mFileTemp;

	/**
	 * Both capture and pick results arrive with request code 1, so camera_pressed decides which
	 * branch runs. The flag is reset at once so a later result is not taken for a camera one. A
	 * cancelled capture still clears the flag but opens nothing.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (camera_pressed) {
			camera_pressed = false;
			if (requestCode == RESULT_FROM_GALLERY) {
				if (resultCode == RESULT_OK) {

					// Cleared so that a URI left from an earlier gallery pick is not still in the
					// shared field when the cropper opens for a camera photo.
					Utils.selectedImageUri = null;
					Intent intent = new Intent(MainActivity.this, CroperView.class);
					intent.putExtra("isFromMain", true);
					intent.putExtra("camera", "cameraimage");
					startActivity(intent);
				}
			}
		} else {
			// Reads the picked item's file path from the DATA column of the first cursor row. It
			// stores the path and URI in Utils, then opens CroperView with camera set to
			// "gallery".
			if (requestCode == RESULT_FROM_GALLERY && resultCode == RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);

				Utils.SelectedPhoto.path = picturePath;
				Utils.selectedImageUri = selectedImage;
				cursor.close();
				Intent intent = new Intent(MainActivity.this, CroperView.class);
				intent.putExtra("isFromMain", true);
				intent.putExtra("camera", "gallery");
				startActivity(intent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The task is sent to the background first, and then the default back handling and finish
		// end this activity.
		moveTaskToBack(true);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_act);
		// onResume also calls loadMedia, so on first start the albums are loaded twice, once here
		// and once in onResume.
		loadMedia();
		loadAd();
		image_morebtn = (ImageView) findViewById(R.id.morebtn);
		// Overflow menu. The listener below matches action ids 0 to 3 to share, rate, more apps
		// and privacy policy.
		QuickAction quickAction = new QuickAction(getApplicationContext(), LinearLayout.VERTICAL);
		final ItemAction shareAction = new ItemAction(0, "Share", null);
		ItemAction rateUsAction = new ItemAction(1, "Rate Us", null);
		ItemAction moreAppsAction = new ItemAction(2, "More Apps", null);
		ItemAction privacyPolicyAction = new ItemAction(3, "Privay-Policy", null);
		quickAction.addActionItem(shareAction);
		quickAction.addActionItem(rateUsAction);
		quickAction.addActionItem(moreAppsAction);
		quickAction.addActionItem(privacyPolicyAction);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (actionId == 0) {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my new great app at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
					shareIntent.setType("text/plain");
					startActivity(shareIntent);
				} else if (actionId == 1) {
					final String appPackageName = getApplication().getPackageName();
					// The store-app URI scheme is tried first. If no activity can handle it,
					// ActivityNotFoundException falls back to the web store page.
					Intent rateus = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
					rateus.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

					try {
						startActivity(rateus);

					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
					}
				} else if (actionId == 2) {
					final String developerName = Utils.Acc_Name;
					Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerName));
					moreApps.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

					try {
						// If the flagged intent finds no handler, the catch retries with a fresh
						// intent for the same URI without the extra flags.
						startActivity(moreApps);

					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerName)));
					}
				} else if (actionId == 3) {
					Intent intent1 = new Intent(MainActivity.this, PrivacyPolicy.class);
					startActivity(intent1);
				}

			}
		});
		image_morebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen density in dpi is stored in the shared Utils field den.
		Utils.den = dm.densityDpi;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		// A fixed 44 pixels is taken off the screen height, so 1920 becomes 1876.
		height = displaymetrics.heightPixels - 44;

		// Picks where the camera capture file lives before the buttons that use it are wired.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		FindViewByIDS();
		// The returned flag is ignored, so startup goes on whether or not the user grants the
		// permissions.
		checkPermissionReadExtStorage(1);
	}

	@Override
	protected void onDestroy() {
		if (file != null) {
			if (file.exists()) {
				file.delete();

			}
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	Bitmap bitmap;
	File file;

	/**
	 * Rebuilds the media controller and reloads the albums each time the activity comes back to
	 * the foreground.
	 */
	@Override
	protected void onResume() {
		loadMedia();
		super.onResume();
	}

	/**
	 * Runtime permissions are checked only on API 23 and later; below that this returns true. When
	 * read storage is missing, it asks for read storage and camera in one request and returns
	 * false without waiting for the answer.
	 */
	private boolean checkPermissionReadExtStorage(int requestCode) {
		boolean value = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, requestCode);
				value = false;
			}
		}
		return value;
	}


	//*****************Ads

	private void loadAd() {
		// The banner loads only when a network is available and is hidden otherwise. The
		// interstitial is created and loaded in both cases.
		if (Utils.isNetworkAvailable(this)) {
			NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
		}
		interstitial = new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {

			// Performs the button action saved in id, then starts loading the next interstitial so
			// a later click can show one again. If id matches no case, only the reload happens.
			@Override
			public void onAdClosed() {

				switch (id) {
					case R.id.gallery_img:
						gallery_pressed = true;
						startActivity(new Intent(MainActivity.this, GalleryPhotoViewImage.class));
						Utils.gallery = true;
						break;
					case R.id.CameraBtn:
						Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
						startActivityForResult(intentPicture, RESULT_FROM_GALLERY);
						Utils.camera = true;
						camera_pressed = true;
						break;
					case R.id.mycreation:
						OpenTattoGallery();
						break;
				}
				requestNewInterstitial();
			}
		});
	}

	/**
	 * Stays null until loadAd runs in onCreate, which is why the click handlers check for null
	 * before isLoaded.
	 */
	private InterstitialAd interstitial;
	/**
	 * View id of the last main button clicked, read by onAdClosed.
	 */
	private int id;

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
}
