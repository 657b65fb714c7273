/*
 * Shows the policy page from Utils.Policy_Link in a WebView when a network connection is active.
 * Otherwise it shows a short "Network Error" toast and leaves the view empty. The back image just
 * triggers normal back handling.
 */
package com.talmelin.tattooonbody;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.utils.Utils;

public class PrivacyPolicy extends Activity {
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.privcypolicy_webview);

			ImageView back = (ImageView) findViewById(R.id.img_back);
			String url = Utils.Policy_Link;
			WebView webview = (WebView) findViewById(R.id.webview);

			if (isNetworkAvailable()) {
				webview.loadUrl(url);
			} else {
				Toast.makeText(getApplicationContext(), "Network Error",
						Toast.LENGTH_SHORT).show();
			}

			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		/**
		 * True only when an active network exists and reports connected. A null active network
		 * counts as offline.
		 */
		private boolean isNetworkAvailable() {
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		}
       @Override
    public void onBackPressed() {
           super.onBackPressed();
    }

}
