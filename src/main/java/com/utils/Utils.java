package com.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the screens, and the settings of the app.
 */
public class Utils {

	/** The privacy policy page that PrivacyPolicy shows. */
	public static String Policy_Link = "https://example.com/privacy-policy.html";
	/** The store's developer name that the More Apps item opens. */
	public static String Acc_Name = "Talmelin";

	public static boolean gallery, camera;
	public static Uri selectedImageUri;
	public static int den;

	/** Stickers of the open editor; a sticker's id is its place in these lists plus one. */
	public static ArrayList<StickerImageView> Sticker_list = new ArrayList<StickerImageView>();
	public static ArrayList<StickerTextView> Sticker_text_list = new ArrayList<StickerTextView>();
	public static ArrayList<Integer> seekbar_progress = new ArrayList<Integer>();
	/** Id of the selected sticker, 0 when none is selected. */
	public static int view_id;
	public static int positions;
	/** The tattoo file in assets/tattoo/, or the text of a text tattoo, picked for the editor. */
	public static String SelectedTattooName;
	/** The font in assets/tattoofont/ of the text tattoos. */
	public static String fontFileName = "TattooFont.ttf";

	/** The photo on its way from a picker through the cropper to the editor. */
	public static class SelectedPhoto {
		public static String path;
		public static Bitmap bitmap;
		public static Uri uri;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * A grid adapter that shows each image of the list, given as a path or an asset Uri.
	 */
	public static BaseAdapter imageAdapter(final Activity activity, final List<String> images) {
		final int size = (int) (100 * activity.getResources().getDisplayMetrics().density);
		return new BaseAdapter() {

			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(activity);
					image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				Glide.with(activity).load(images.get(position)).into(image);
				return image;
			}
		};
	}
}
