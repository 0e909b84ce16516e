// Stand-in for Google's ads SDK (not served).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static String appId;

	public static void initialize(Context context, String appId) {
		MobileAds.appId = appId;
	}
}
