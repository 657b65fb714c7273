// Stand-in for the ad service's AdRequest (stubs/): no ad network is here, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
