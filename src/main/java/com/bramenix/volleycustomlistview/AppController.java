/*
 * Application subclass that exposes itself through a static getter and lazily builds shared
 * services: one Volley request queue, an image loader on top of it, and one analytics tracker per
 * TrackerName. getInstance gives null until onCreate has run. getImageLoader creates the queue
 * first when needed, so the two getters can be called in any order.
 */
package com.bramenix.volleycustomlistview;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AppController extends Application {

	/**
	 * Set only in onCreate, so it holds null before the application is created.
	 */
	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public enum TrackerName {
		APP_TRACKER
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// LruCache's default size counts entries, so at most 20 bitmaps are kept, whatever
			// their byte size.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
			// ImageLoader consults this cache before it fetches and stores each decoded bitmap
			// afterwards, keyed by the string it passes here.
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	/**
	 * Creates the queue on first use, so a request can be added before anything else has touched
	 * the queue.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	/**
	 * Synchronized, so concurrent first calls still store one tracker per id. Later calls return
	 * that same object, which is how the tests read the hits MainActivity sent.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X"));
		}
		return mTrackers.get(trackerId);
	}
}
