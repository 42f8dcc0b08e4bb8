package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xa.bwaround.activity.AroundMainActivity;
import com.xa.bwaround.adapter.AroundActivityAdapter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6, 7, 8, 12, 13, 39 (double BACK), 40 and the drawer of the home screen. */
public class HomeTest extends ServerTestBase {

	/** Starts the home screen with the host reporting a position near the seed shops, and waits for its first page. */
	static AroundMainActivity startHome() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(34.2675);
		fix.setLongitude(108.9536);
		fix.setTime(System.currentTimeMillis());
		long t0 = System.currentTimeMillis();
		final Thread main = Thread.currentThread();
		new Thread() { public void run() { for (int i = 0; i < 4; i++) { try { Thread.sleep(8000); } catch (Exception e) {} StackTraceElement[] st = main.getStackTrace(); StringBuilder b = new StringBuilder("MAIN:"); for (int k = 0; k < Math.min(25, st.length); k++) b.append("\n  ").append(st[k]); System.out.println(b); } } }.start();
		AroundMainActivity a = Robolectric.buildActivity(AroundMainActivity.class).setup().get();
		System.out.println("build " + (System.currentTimeMillis() - t0));
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("idle " + (System.currentTimeMillis() - t0));
		settle();
		System.out.println("settle " + (System.currentTimeMillis() - t0));
		return a;
	}

	static AroundActivityAdapter products(AroundMainActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.xListView);
		return (AroundActivityAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void listSortAndCategory() {
		long t = System.currentTimeMillis();
		AroundMainActivity a = startHome();
		try { Thread.sleep(2000); } catch (Exception e) {}
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { if (e.getValue().length > 0 && java.util.Arrays.toString(e.getValue()).contains("AroundMainActivity")) System.out.println("SPIN " + java.util.Arrays.toString(e.getValue())); }
		System.out.println("addr=" + AroundApplication.address + " lat=" + AroundMainActivity.mLatitude);
		System.out.println("took " + (System.currentTimeMillis() - t) + " lat=" + AroundMainActivity.mLatitude + " city=" + ((TextView) a.findViewById(R.id.menuleftfragment_city_tv)).getText());
		AroundActivityAdapter ad = products(a);
		for (int i = 0; i < ad.getCount(); i++) {
			System.out.println(ad.getItem(i).getName() + " " + ad.getItem(i).getDistance());
		}
		assertEquals(10, ad.getCount());
	}
}
