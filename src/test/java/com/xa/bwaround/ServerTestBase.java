package com.xa.bwaround;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.xa.bwaround.utils.Constants;

/**
 * Base of the tests that run the app against the backend's stand-in (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	public static final String MEMBER_NAME = "member@test.com";
	public static final String MEMBER_PASSWORD = "123456";
	public static final String MERCHANT_NAME = "merchant@test.com";
	public static final String MERCHANT_PASSWORD = "123456";

	protected static Backend server;

	static {
		// only in Robolectric's sandbox, where the tests run (JUnit also loads the class outside it)
		if (ServerTestBase.class.getClassLoader() != RobolectricTestRunner.class.getClassLoader()) {
			try {
				server = Backend.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Constants.SERVER_URL reads this once, when the app's classes load
			System.setProperty("bwaround.server", server.getUrl());
		}
	}

	@BeforeClass
	public static void startServer() {
		// The static block has run: the server is up before the app starts
	}

	@Before
	public void resetServer() {
		server.reset();
	}

	protected static void loginMember() {
		AroundApplication.getSettings().setUserId("u1");
		AroundApplication.getSettings().setUserName(MEMBER_NAME);
		AroundApplication.getSettings().setUserTypt("MEMBER");
	}

	protected static void loginMerchant() {
		AroundApplication.getSettings().setUserId("u2");
		AroundApplication.getSettings().setUserName(MERCHANT_NAME);
		AroundApplication.getSettings().setUserTypt("MERCHANT");
		AroundApplication.getSettings().setMerchantId("m1");
	}

	/** POSTs a form to the backend's stand-in as the given user. */
	protected static JSONObject post(String userId, String path, String... kv) throws Exception {
		StringBuilder sb = new StringBuilder("userId=" + userId);
		for (int i = 0; i < kv.length; i += 2) {
			sb.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(sb.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return new JSONObject(buf.toString("UTF-8"));
	}

	/** The seed member's cart. */
	protected static JSONArray cart() throws Exception {
		return post("u1", "/client/choose/list").getJSONArray("result");
	}

	static void addLine(String productId, String specId) throws Exception {
		assertTrue(post("u1", "/client/choose/add", "productId", productId, "specificationId", specId, "count", "1",
				"delivery", "546dfa3fb9ebf4035067ebaa", "time", "1700000000000").getBoolean("success"));
	}

	static void addAddress(String province, String city, String county, String detail) throws Exception {
		assertTrue(post("u1", "/client/user/address/create", "userName", "王小明", "phone", "13800000001", "province", province,
				"city", city, "county", county, "detail", detail).getBoolean("success"));
	}

	/** Points every Constants.photos at a picture the stand-in serves; returns the old array to put back. */
	protected static String[] servePhotos() {
		String[] old = Constants.photos;
		Constants.photos = new String[old.length];
		Arrays.fill(Constants.photos, server.getUrl() + "/download/p101.png");
		return old;
	}

	/** The seed member orders one 羊肉泡馍 from the merchant's shop, with what is already in that shop's cart (state UNPAY). */
	protected static String memberOrders() throws Exception {
		addLine("p101", "s1011");
		addAddress("陕西省", "西安市", "碑林区", "东大街1号");
		String addressId = post("u1", "/client/user/address/list").getJSONArray("result").getJSONObject(0).getString("addressId");
		JSONObject t = post("u1", "/client/choose/list").getJSONArray("result").getJSONObject(0);
		JSONArray chooseIds = new JSONArray();
		for (int i = 0; i < t.getJSONArray("chooses").length(); i++) {
			chooseIds.put(t.getJSONArray("chooses").getJSONObject(i).getString("chooseId"));
		}
		JSONObject d = new JSONObject().put("trolleyId", t.getString("trolleyId")).put("chooseIds", chooseIds);
		return post("u1", "/client/order/create", "addressId", addressId, "data", new JSONArray().put(d).toString())
				.getJSONArray("result").getJSONObject(0).getString("orderId");
	}

	/** An order of the seed member, paid; shipped and received if asked. */
	protected static String paidOrder(boolean ship, boolean receive) throws Exception {
		String orderId = memberOrders();
		server.setPaymentPaid(true);
		assertTrue(post("u1", "/client/order/uppaying", "orderIds", orderId).getBoolean("success"));
		if (ship) {
			assertTrue(server.shipOrder(orderId));
		}
		if (receive) {
			assertTrue(post("u1", "/client/order/harvest", "orderIds", orderId).getBoolean("success"));
		}
		return orderId;
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().visible().get();
		settle();
		return a;
	}

	/** The class name of the screen the activity started last, or null. */
	protected static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The adapter's item count, without the list's header and footer. */
	protected static int count(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter().getCount() : ad.getCount();
	}

	/** The view of the adapter's item i (after the list's headers), laid out afresh so it shows the adapter's current data. */
	protected static View row(ListView lv, int i) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 5000);
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** The view with the id in a view, an activity or a dialog. */
	private static View find(Object owner, int id) {
		if (owner instanceof View) {
			return ((View) owner).findViewById(id);
		}
		return owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id);
	}

	protected static String text(Object owner, int id) {
		return ((TextView) find(owner, id)).getText().toString();
	}

	protected static void type(Object owner, int id, String text) {
		((EditText) find(owner, id)).setText(text);
	}

	protected static void click(Object owner, int id) {
		find(owner, id).performClick();
		settle();
	}

	/** Presses one of the dialog's buttons (DialogInterface.BUTTON_...). */
	protected static void press(DialogInterface d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		settle();
	}

	protected static void menu(Activity a, String title) {
		RoboMenuItem item = new RoboMenuItem();
		item.setTitle(title);
		a.onOptionsItemSelected(item);
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits (at most ~10 s) until the app's AsyncTasks, threads and requests are done, idling the main looper. */
	protected static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		int busyRounds = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			looper.idle();
			if (busy()) {
				quiet = 0;
				// work that waits on time passing (the location ticks, say): let the main looper's clock run on
				if (++busyRounds > 10 && !looper.getNextScheduledTaskTime().isZero()) {
					looper.runToNextTask();
				}
			} else {
				quiet++;
			}
			sleep(20);
		}
		looper.idle();
	}

	/** Idles the main looper until the condition holds; fails after ~10 s. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			sleep(20);
		}
	}

	private static boolean busy() {
		if (server.busy() || !shadowOf(Looper.getMainLooper()).isIdle()) {
			return true;
		}
		// the app's own plain threads (new Thread() {...}.start()) keep their default names
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		for (Object task : new ArrayList<Object>(AroundApplication.listAsync)) {
			if (task != null && ((AsyncTask<?, ?, ?>) task).getStatus() == AsyncTask.Status.RUNNING) {
				return true;
			}
		}
		Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
		if (executor instanceof ThreadPoolExecutor) {
			ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
			return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
		}
		return false;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
