import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.bramenix.util.SettingsMain;
import com.bramenix.volleycustomlistview.*;
import com.google.android.gms.ads.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Static, so the one server started before the class serves every test, and each test
	 * overwrites the files in it.
	 */
	static Path data;
	AppController app = (AppController) RuntimeEnvironment.getApplication();
	SettingsMain settings = new SettingsMain(app);
	List<String> urls = new ArrayList<>();

	@BeforeClass
	public static void startApiServer() throws Exception {
		data = Files.createTempDirectory("api");
		String port;
		// Port 0 lets the system pick a free port. The socket is closed again so the server can
		// bind to that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = "" + socket.getLocalPort();
		}
		// Starts the server in the background and returns straight away.
		ApiServer.main(new String[] {data.toString(), port});
		routeHttpsTo(port);
	}

	// sends the app's https requests to the API stand-in on this machine, which answers in plain http
	static void routeHttpsTo(String port) {
		// Java allows this factory to be set only once per JVM, so a second call throws. Returning
		// null for other protocols keeps the default handlers.
		URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				// getFile keeps the path and query but drops the host. The server picks its file
				// by the last path segment.
				return new URL("http://127.0.0.1:" + port + url.getFile()).openConnection();
			}
		} : null);
	}

	@Before
	public void setUp() throws Exception {
		ShadowView.setUseRealDrawTraversals(true); // the swipe's animation ends, and refreshes, only when drawn
		app.getRequestQueue().addRequestFinishedListener(request -> urls.add(request.getUrl()));
		// Default answers: one complete match, an HTML ticker text and all ads off.
		write("response_and.php", "[" + match("TR") + "]");
		write("responseStatus.php", "[{'scroolText':'<b>Bugün</b> 3 maç'}]");
		mainAd(0, 0, 0);
	}

	static void write(String name, String json) throws Exception {
		// Single quotes become double quotes so JSON can be written inside Java strings. Any
		// apostrophe in a value would be turned into a quote as well.
		Files.write(data.resolve(name), json.replace('\'', '"').getBytes("UTF-8"));
	}

	/**
	 * A match object with every field the list needs. An object missing fields produces no row
	 * (see matchListShowsEachCompleteObjectAsARow).
	 */
	static String match(String flag) {
		return "{'title':'T-" + flag + "','Flag':'" + flag + "','subtitle':'S','date':'D','time':'H','id':'7','lig':'L','version':'1.5','otext':'O','betting':'B'}";
	}

	/**
	 * act switches both web banners and the banner ad together. admobfull turns on the
	 * interstitial, and first is its interval since the stored ad time.
	 */
	static void mainAd(int act, int admobfull, int first) throws Exception {
		write("mainAd.php", "[{'ustact':" + act + ",'ustsize':120,'ust':'u','altact':" + act + ",'altsize':90,'alt':'a','admobalt':" + act
				+ ",'admobfull':" + admobfull + ",'admobfullfirst':" + first + ",'admobfullrefresh':-1}]");
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Counts only API calls, so image requests are not included. Each launch makes three (list,
	 * ticker, ad settings), so a second launch needs 6 and a pull-down reload adds 1.
	 */
	void await(long answers) throws Exception {
		await(() -> urls.stream().filter(url -> url.startsWith("https://api.")).count() >= answers);
	}

	/**
	 * Polls for about 10 seconds of real time, idling the main looper so Volley's responses get
	 * delivered. It does not fail on timeout; the following asserts do. Afterwards it runs 100 ms
	 * of looper time for any posted work.
	 */
	static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		run(100);
	}

	static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Passes a null convertView, so a new row is built each time. The texts are space-joined and
	 * trimmed, e.g. "T-TR S D H 7 L 1.5 O B".
	 */
	static String texts(ListView list, int row, int... ids) {
		View view = list.getAdapter().getView(row, null, list);
		String text = "";
		for (int id : ids) text += " " + ((TextView) view.findViewById(id)).getText();
		return text.trim();
	}

	static void pullDown(Activity activity) {
		View swipe = activity.findViewById(R.id.activity_main_swipe_refresh_layout);
		// A drag from y=50 to y=450 at x=100, i.e. 400 px downward. The 2000 ms of looper time
		// then let the refresh animation finish.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 80}, {MotionEvent.ACTION_MOVE, 450}, {MotionEvent.ACTION_UP, 450}})
			swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 100, step[1], 0));
		run(2000);
	}

	@Test
	public void startSendsScreenViewInitialisesAdsAndShowsLayout() {
		MobileAds.appId = null;
		assertNotNull(launch().findViewById(R.id.list));
		assertNotNull(app.getTracker(AppController.TrackerName.APP_TRACKER).hits.get(0).get("screen"));
		assertNotNull(MobileAds.appId);
	}

	@Test
	public void launchesAreCountedAndAnotherVersionResetsTheCount() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
		launch();
		launch();
		// Two launches give a count of 2, and the stored version reads 3. After setVer(2) no
		// longer matches, the next launch resets the count to 1 and stores 3 again.
		assertEquals("dev1 2 3", settings.getId() + " " + settings.getCount() + " " + settings.getVer());
		settings.setVer(2);
		launch();
		assertEquals("1 3", settings.getCount() + " " + settings.getVer());
	}

	@Test
	public void matchListShowsEachCompleteObjectAsARow() throws Exception {
		write("response_and.php", "[" + match("TR") + ",{'title':'x'}," + match("DE") + "]");
		ListView list = launch().findViewById(R.id.list);
		// The progress dialog is already up before any answer arrives.
		assertEquals("Yükleniyor...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		await(3);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("T-TR S D H 7 L 1.5 O B", texts(list, 0, R.id.title, R.id.worth, R.id.year, R.id.source, R.id.lig, R.id.oran, R.id.otext, R.id.status));
		assertEquals("T-DE", texts(list, 1, R.id.title));
		await(() -> urls.contains("https://images.example/flags/DE.png"));
		assertTrue(urls.contains("https://images.example/flags/TR.png"));
	}

	@Test
	public void pullingDownAtTheTopReloadsAndScrollingDownTurnsSwipeOff() throws Exception {
		// Twenty rows, so that selecting row 15 scrolls away from the top, which must disable the
		// swipe layout.
		write("response_and.php", "[" + (match("A") + ",").repeat(19) + match("A") + "]");
		MainActivity activity = launch();
		await(3);
		ListView list = activity.findViewById(R.id.list);
		list.setSelection(15);
		run(100);
		assertFalse(activity.findViewById(R.id.activity_main_swipe_refresh_layout).isEnabled());
		list.setSelection(0);
		run(100);
		write("response_and.php", "[" + match("FR") + "]");
		pullDown(activity);
		await(4);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("T-FR", texts(list, 0, R.id.title));
	}

	@Test
	public void tickerShowsTheHtmlTextSelected() throws Exception {
		TextView ticker = launch().findViewById(R.id.kayanyazi);
		await(3);
		assertEquals("Bugün 3 maç", ticker.getText().toString());
		assertTrue(ticker.isSelected());
	}

	@Test
	public void mainAdShowsWebBannersAndAdBannerOnlyWhenSwitchedOn() throws Exception {
		mainAd(1, 0, 0);
		MainActivity activity = launch();
		await(3);
		WebView top = activity.findViewById(R.id.webkayan), bottom = activity.findViewById(R.id.reklamalt);
		assertEquals("0 120 u", top.getVisibility() + " " + top.getLayoutParams().height + " " + shadowOf(top).getLastLoadedUrl());
		assertEquals("0 90 a", bottom.getVisibility() + " " + bottom.getLayoutParams().height + " " + shadowOf(bottom).getLastLoadedUrl());
		assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);

		mainAd(0, 0, 0);
		activity = launch();
		await(6);
		assertEquals(View.GONE, activity.findViewById(R.id.webkayan).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.reklamalt).getVisibility());
		assertNull(((AdView) activity.findViewById(R.id.adView)).request);
	}

	@Test
	public void interstitialIsShownOnlyAfterItsIntervalSinceTheStoredAdTime() throws Exception {
		// The first launch falls within the interval, so the stored time stays. The reload after
		// pullDown shows the ad and updates the time. Setting the time to 0 makes the next launch
		// show it at once, so await(7) = 3 + 1 + 3.
		mainAd(0, 1, 100000);
		long before = System.currentTimeMillis() - 1;
		settings.setAdTime(before);
		MainActivity activity = launch();
		await(3);
		assertEquals(before, (long) settings.getAdTime());
		pullDown(activity); // admobfullrefresh is passed
		await(4);
		assertTrue(settings.getAdTime() > before);

		settings.setAdTime(0L);
		launch();
		await(7);
		assertTrue(settings.getAdTime() > 0);
	}

	@Test
	public void failedRequestsHideTheDialogAndLeaveTheScreenUsable() throws Exception {
		// With every file gone, each API request gets a 404.
		for (java.io.File file : data.toFile().listFiles()) file.delete();
		MainActivity activity = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		await(3);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void leavingTheScreenHidesTheDialog() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		Thread.sleep(500); // the answers are in, but not handed on while the main looper waits
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		controller.destroy();
		assertFalse(dialog.isShowing());
	}
}
