// Stand-in for Google's ads SDK (not served).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	final List<String> testDevices = new ArrayList<>();

	public static class Builder {
		private final AdRequest request = new AdRequest();

		public Builder addTestDevice(String device) {
			request.testDevices.add(device);
			return this;
		}

		/**
		 * This stub hands back the same request object on every build, and later addTestDevice
		 * calls still change it. The real builder creates a new AdRequest per build.
		 */
		public AdRequest build() {
			return request;
		}
	}
}
