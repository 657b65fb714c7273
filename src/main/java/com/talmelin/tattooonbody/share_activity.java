/*
 * Final screen that shows the finished image from ImagetattoEditing.str_urlShareimg and lets the
 * user share it to set apps, share it to any app through a chooser, or go back home. Back and home
 * clicks use the same interstitial pattern as the main screen. id records the clicked button, an
 * ad is shown if one is loaded, and onAdClosed does the navigation afterwards. The share buttons
 * never show the ad.
 */
package com.talmelin.tattooonbody;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.utils.Utils;

import java.io.File;

public class share_activity extends Activity implements View.OnClickListener {

	private InterstitialAd interstitial;
	private ImageView img_Share, img_Instagram, img_facebook, img_Back, img_whatsapp, finalimg, home;
	/**
	 * Holds the imgview_back or home id while an ad is showing, so onAdClosed knows where to go.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_act);

		loadAd();
		// A separate banner that loads only when a network is available and is hidden otherwise.
		if (Utils.isNetworkAvailable(this)) {
			AdView view = (AdView) findViewById(R.id.adViewb);
			AdRequest request = new AdRequest.Builder().build();
			view.loadAd(request);
		} else {
			AdView view = (AdView) findViewById(R.id.adViewb);
			view.setVisibility(View.GONE);
		}
		bindview();
	}

	private void bindview() {
		img_Back = (ImageView) findViewById(R.id.imgview_back);
		img_Back.setOnClickListener(this);
		// On Lollipop and later the image sits in the round frame; earlier versions use the simple
		// frame. finalimg points at whichever view is visible so Glide loads into the right one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			finalimg = (ImageView) findViewById(R.id.finalimg);
			findViewById(R.id.simpleFrame).setVisibility(View.GONE);
			findViewById(R.id.roundFrame).setVisibility(View.VISIBLE);
		} else {
			finalimg = (ImageView) findViewById(R.id.img);
			findViewById(R.id.roundFrame).setVisibility(View.GONE);
			findViewById(R.id.simpleFrame).setVisibility(View.VISIBLE);
		}
		Glide.with(this).load(ImagetattoEditing.str_urlShareimg).into(finalimg);

		home = (ImageView) findViewById(R.id.home);
		home.setOnClickListener(this);
		img_whatsapp = (ImageView) findViewById(R.id.imgview_whatsapp);

		img_whatsapp.setOnClickListener(this);
		img_Instagram = (ImageView) findViewById(R.id.imgview_instagram);
		img_Instagram.setOnClickListener(this);

		img_facebook = (ImageView) findViewById(R.id.imgview_facebook);
		img_facebook.setOnClickListener(this);

		img_Share = (ImageView) findViewById(R.id.imgview_Share);
		img_Share.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// This intent is built on every click and carries the image file as a stream plus a
		// store-link text. Only the three app-specific cases use it.
		final Intent sharingIntent1 = new Intent(Intent.ACTION_SEND);
		sharingIntent1.setType("image/*");
		sharingIntent1.putExtra(
				Intent.EXTRA_TEXT,
				getApplicationContext().getString(R.string.app_name)
						+ " Created By : https://play.google.com/store/apps/details?id="
						+ getApplicationContext().getPackageName());
		sharingIntent1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImagetattoEditing.str_urlShareimg)));
		switch (v.getId()) {
			case R.id.imgview_back:
				id = R.id.imgview_back;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Intent intenthome = new Intent(this, MainActivity.class);
					// New-task plus clear-task flags replace the whole existing task with a fresh
					// MainActivity, which carries the ToHome extra.
					intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intenthome.putExtra("ToHome", true);
					startActivity(intenthome);
				}
				break;
			case R.id.home:
				id = R.id.home;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Intent intenthome = new Intent(this, MainActivity.class);
					intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intenthome.putExtra("ToHome", true);
					startActivity(intenthome);
					// Unlike the back path, the home path also finishes this activity directly.
					finish();
				}
				break;
			case R.id.imgview_whatsapp:
				try {
					// Setting the package limits the intent to that one app. If the app is
					// missing, startActivity throws and the catch shows a toast instead.
					sharingIntent1.setPackage("com.whatsapp");
					startActivity(sharingIntent1);
				} catch (Exception e) {
					Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.imgview_facebook:
				try {
					sharingIntent1.setPackage("com.facebook.katana");
					startActivity(sharingIntent1);
				} catch (Exception e) {
					Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.imgview_instagram:
				try {
					sharingIntent1.setPackage("com.instagram.android");
					startActivity(sharingIntent1);
				} catch (Exception e) {
					Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.imgview_Share:
				// A separate intent with the same content is wrapped in a chooser so the user can
				// pick any app that accepts images.
				final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/*");
				sharingIntent.putExtra(
						Intent.EXTRA_TEXT,
						getApplicationContext().getString(R.string.app_name)
								+ " Create By : https://play.google.com/store/apps/details?id="
								+ getApplicationContext().getPackageName());
				sharingIntent.putExtra(
						Intent.EXTRA_STREAM,
						Uri.fromFile(new File(ImagetattoEditing.str_urlShareimg)));
				startActivity(Intent.createChooser(sharingIntent,
						"Share Image using"));
				break;
			default:
				break;
		}
	}

	private void loadAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Performs the navigation for the saved id and then reloads the ad. Any other id
				// only triggers the reload.
				switch (id) {
					case R.id.home:
						Intent intenthome = new Intent(share_activity.this, MainActivity.class);
						intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intenthome.putExtra("ToHome", true);
						startActivity(intenthome);
						finish();
						break;
					case R.id.imgview_back:
						Intent intentback = new Intent(share_activity.this, MainActivity.class);
						intentback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intentback.putExtra("ToHome", true);
						startActivity(intentback);
						break;
				}
				requestNewInterstitial();
			}
		});
	}

	/**
	 * Loads a fresh ad after one is closed, because each loaded interstitial is shown only once.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

}
