// Stand-in for Google's analytics SDK (not served): keeps the hits it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
	String screenName;
	public final List<Map<String, String>> hits = new ArrayList<>();

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		hit.put("screen", screenName);
		hits.add(hit);
	}
}
