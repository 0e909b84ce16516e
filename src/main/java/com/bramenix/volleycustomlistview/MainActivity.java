/*
 * Shows a pull-to-refresh list of items fetched as a JSON array, along with a scrolling ticker
 * text, optional top and bottom web banners, and optional banner and full-screen ads. onCreate
 * updates the launch count and stored id through SettingsMain, queues the ticker and ad-config
 * requests, wires the list and refresh gesture, then calls getRequest for the list data. Each
 * network call is a Volley request added to the app-wide queue, and its success callback updates
 * the views. Whether an interstitial is shown depends on state shared across callbacks: adMobFull
 * and the thresholds set by getMainAd, adCount, and the last display time persisted in
 * SettingsMain.
 */
package com.bramenix.volleycustomlistview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bramenix.adapter.CustomListAdapter;
import com.bramenix.model.WorldsBillionaires;
import com.bramenix.util.SettingsMain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	// Log tag
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Loaded only after getMainAd enables full-screen ads; both the load listener and getRequest
	 * decide whether to show it.
	 */
	InterstitialAd mInterstitialAd;
	// Service urls
	private static final String url = "https://api.example/bankomac/response_and.php?id=%1$s&ver=%2$s&lang=tr&plt=and";
	/**
	 * Unlike the list URL, whose two placeholders getRequest fills with the stored id and version,
	 * these endpoints take no per-device parameters.
	 */
	private static final String url_ticker = "https://api.example/bankomac/responseStatus.php?plt=and";
	private static final String url_mainad = "https://api.example/bankomac/mainAd.php";
	private ProgressDialog pDialog;
	/**
	 * Backing list shared with the adapter; getRequest clears and refills it in place, then
	 * notifies the adapter.
	 */
	private List<WorldsBillionaires> worldsBillionairesList = new ArrayList<WorldsBillionaires>();
	private ListView listView;
	private CustomListAdapter adapter;
	WebView webView, reklamalt;
	TextView textView;
	WorldsBillionaires worldsBillionaires;
	private String androidDeviceId;
	SwipeRefreshLayout mSwipeRefreshLayout;
	private SettingsMain settings;
	/**
	 * Becomes 1 once an interstitial is shown, after which onAdLoaded no longer shows ads
	 * automatically; getRequest sets it but never checks it.
	 */
	private int adCount = 0;
	/**
	 * Milliseconds that must have passed since the stored ad time before a freshly loaded ad is
	 * shown; replaced by the server value when full-screen ads are enabled.
	 */
	private int adMobFullFirst = 100000;
	/**
	 * Minimum milliseconds between interstitials shown from getRequest; also replaced by the
	 * server value.
	 */
	private int adMobFullRefresh = 30000;
	/**
	 * Set to 1 by getMainAd when the config enables full-screen ads; getRequest considers showing
	 * an interstitial only while it is 1.
	 */
	private int adMobFull = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Obtain the shared Tracker instance.
		Tracker t = ((AppController) getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);

//Ads interstitial
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");


		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Loads the next ad right away so that a later refresh can show it once the
				// refresh interval has passed.
				requestNewInterstitial();
			}
			@Override
			public void onAdLoaded() {
				long now = new Date().getTime();
				// Shows only the first ad of this activity, and only if the gap since the last
				// stored display exceeds adMobFullFirst; with the default 100000 ms, an ad shown
				// 60 s earlier blocks it. Loads start only from network and close callbacks, which
				// run after onCreate has assigned settings.
				if (adCount == 0 && (now - settings.getAdTime()) > adMobFullFirst) {
					mInterstitialAd.show();
					adCount = 1;
					settings.setAdTime(new Date().getTime());
				}
			}
		});

//Google Analytics App
		t.setScreenName("BankoMacAnd");

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
		setContentView(R.layout.activity_main);
//Cihaz id alındı
		androidDeviceId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		settings = new SettingsMain(this);
		//count değer arttırma
		if(settings.getCount() == 0 || settings.getId().equals("")   ) {
			settings.setId(androidDeviceId);
		}
		settings.setCount(settings.getCount() + 1);
		//count versiyona bölünerek
		int appVer = 3;
		// A stored version other than appVer resets the launch count to 1 and records the new
		// version, so a count of 7 under version 2 becomes 1 under version 3; the stored id is
		// kept.
		if  ( (settings.getVer() !=appVer) ) {
			settings.setCount(1);
			settings.setVer(appVer);
		}
//Kayan yazı aktif
		getTicker();
//reklam servisi çağrısı
		getMainAd();
// Bilgi servisi çağrısı yenileme ekleme
		mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
		// The ticker and ad requests were queued above, but their callbacks, which use these
		// views, are delivered on the main thread after onCreate returns.
		webView = findViewById(R.id.webkayan);
		reklamalt = findViewById(R.id.reklamalt);
		// Both web banners start hidden; getMainAd shows each one only when its config flag is 1.
		webView.setVisibility(View.GONE);
		reklamalt.setVisibility(View.GONE);
		listView = findViewById(R.id.list);
		adapter = new CustomListAdapter(this,this, worldsBillionairesList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only when the list is scrolled fully to the top,
				// meaning the first row is at position 0 and its top edge is at 0; an empty list
				// leaves it disabled.
				boolean enable = false;
				if(listView != null && listView.getChildCount() > 0){
					// check if the first item of the list is visible
					boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				mSwipeRefreshLayout.setEnabled(enable);
			}
		});
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// This method performs the actual data-refresh operation.
				Handler handler = new Handler();
				// Stops the refresh spinner after 50 ms and reloads; getRequest then shows its own
				// progress dialog instead.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mSwipeRefreshLayout.setRefreshing(false);
						getRequest();
					}
				}, 50);
			}
		});
		getRequest();
	}
	/**
	 * Starts loading a new interstitial; the listener's onAdLoaded runs when it is ready.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Shows a progress dialog, fetches the list for the stored id and version, and replaces the
	 * list contents on success; the dialog is dismissed on either outcome.
	 */
	private void getRequest() {
		// pDialog
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Yükleniyor...");
		pDialog.show();

		// Servis yapılanımayapılandı url değeri kayıt id ver ile kaydedildi
		JsonArrayRequest billionaireReq = new JsonArrayRequest(String.format(url, settings.getId(),settings.getVer() ),
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						hidePDialog();

						// Parsing json
						worldsBillionairesList.clear();
						// The old rows are cleared first, so the list holds only this response; a
						// row with a missing field throws and is skipped on its own.
						for (int i = 0; i < response.length(); i++) {
							try {
								JSONObject obj = response.getJSONObject(i);
								worldsBillionaires = new WorldsBillionaires();
									worldsBillionaires.setName(obj.getString("title"));
									// The thumbnail URL is built from the row's Flag field used as
									// a PNG file name.
									worldsBillionaires.setThumbnailUrl("https://images.example/flags/"+ obj.getString("Flag") +".png");
									worldsBillionaires.setWorth(obj.getString("subtitle"));
									worldsBillionaires.setYear(obj.getString("date"));
									worldsBillionaires.setSource(obj.getString("time"));
								// Joins the row's id and lig fields with a space, so id 12 and lig
								// X give "12 X".
								worldsBillionaires.setLig(obj.getString("id") + " " + obj.getString("lig"));
								worldsBillionaires.setOran(obj.getString("version"));
								worldsBillionaires.setOtext(obj.getString("otext"));
								worldsBillionaires.setStatus(obj.getString("betting"));
								// adding item to the list
								worldsBillionairesList.add(worldsBillionaires);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// notifying list adapter about data changes
						// so that it renders the list view with updated data
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hidePDialog();
			}
		});
        // Adding request to request queue
		AppController.getInstance().addToRequestQueue(billionaireReq);
// AdMob İnterstitial

		if (adMobFull == 1) {
        // Runs right after queuing, not after the response. An ad shows only if full-screen ads
        // are enabled, one is loaded, and more than adMobFullRefresh ms have passed since the last
        // display; with 30000, a refresh 20 s after an ad shows nothing.
        if (mInterstitialAd.isLoaded()) {
			long now = new Date().getTime();
        	if (  (now - settings.getAdTime()) > adMobFullRefresh) {
				mInterstitialAd.show();
				adCount = 1;
				settings.setAdTime(new Date().getTime());
			}
        }
		}

	}
	/**
	 * Fetches the ticker text and renders it as HTML in the TextView; each row overwrites the
	 * previous one, so the last row's text remains.
	 */
	private void getTicker() {
		JsonArrayRequest tickerReq = new JsonArrayRequest(url_ticker,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {

						// Parsing json
						for (int i = 0; i < response.length(); i++) {
							try {
								JSONObject obj = response.getJSONObject(i);
								textView = findViewById(R.id.kayanyazi);
								// The overload taking a mode flag exists only from API 24, so
								// older versions use the single-argument form.
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
								{
									textView.setText(Html.fromHtml(obj.getString("scroolText"), Html.FROM_HTML_MODE_LEGACY));
								} else {
									textView.setText(Html.fromHtml(obj.getString("scroolText")));
								}
								textView.setSelected(true); // Set focus to the textview
								textView.setEnabled(true);


							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hidePDialog();
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(tickerReq);



	}

	/**
	 * Reads ad-config rows and, for each row, shows and sizes the top and bottom web banners,
	 * loads the banner AdView, and enables interstitials with server-provided timing.
	 */
	private void getMainAd() {
		JsonArrayRequest mainAdReq = new JsonArrayRequest(url_mainad,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {


						// Parsing json
						for (int i = 0; i < response.length(); i++) {
							try {
								JSONObject obj = response.getJSONObject(i);
								textView = findViewById(R.id.kayanyazi);

                                // Each getInt throws JSONException on a missing or non-numeric
                                // key, which skips the rest of this row; a ustsize of 0 or more
                                // sets the layout height in pixels, while a negative value keeps
                                // the layout's own height.
                                if(obj.getInt("ustact") == 1  )
                                {
									if(obj.getInt("ustsize") > -1) {
										webView.getLayoutParams().height = obj.getInt("ustsize");
										}
									webView.setVisibility(View.VISIBLE);
									webView.loadUrl(obj.getString("ust"));
                                }

								// Same rule for the bottom banner, using altsize and the alt URL.
								if(obj.getInt("altact") == 1)
                                {
									if(obj.getInt("altsize") > -1) {
										reklamalt.getLayoutParams().height = obj.getInt("altsize");
										}
                                    reklamalt.setVisibility(View.VISIBLE);
                                    reklamalt.loadUrl(obj.getString("alt"));
                                }
                              if(obj.getInt("admobalt") == 1)
                              {
                                  AdView mAdView = findViewById(R.id.adView);
                                  AdRequest adRequest = new AdRequest.Builder()
                                          .build();
                                  mAdView.loadAd(adRequest);
                             }
                                // Starts the first interstitial load and replaces the timing
                                // thresholds in ms; if a threshold key is missing, adMobFull is
                                // already 1 and any thresholds not yet read keep their defaults.
                                if(obj.getInt("admobfull") == 1)
                                {
                                    requestNewInterstitial();
									adMobFull = 1;
									adMobFullFirst = obj.getInt("admobfullfirst");
									adMobFullRefresh = obj.getInt("admobfullrefresh");
                                }
                            } catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hidePDialog();
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(mainAdReq);

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any open progress dialog so it does not outlive the activity.
		hidePDialog();
	}

	/**
	 * Nulls the field after dismissing, so later calls from the error listeners or onDestroy do
	 * nothing once the dialog is closed.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
}
