/*
 * Robolectric tests for location, product sharing and code scanning. The location test installs a
 * Geocoder shadow that answers every lookup with one prepared Address, then checks the
 * coordinates, addresses and first products that the home screen derives from it. The share test
 * checks that a screenshot file is written and what the share call receives. The scan test feeds
 * scan results back to the home screen and follows the confirm dialog to the Intent it starts.
 * Static fields on AroundMainActivity, AroundApplication and HostGeocoder carry state between the
 * screens and the assertions.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.xa.bwaround.activity.AroundMainActivity;
import com.xa.bwaround.activity.ProductInfoActivity;
import com.zxing.activity.CaptureActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 5 (location), 17 (share) and 30 (scan), through the stand-ins of the outside SDKs. */
public class SdkStandInTest extends ServerTestBase {

	/** The host's geocoder: the place it names for any position. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		/**
		 * Static because Robolectric creates the shadow instance itself; the test sets this before
		 * the screen starts.
		 */
		static Address place;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Ignores the coordinates and the maximum, so every lookup returns the same
			// one-element list.
			return Arrays.asList(place);
		}
	}

	@Test
	@Config(shadows = HostGeocoder.class)
	public void locationFillsAddressAndCoordinates() {
		// Cleared first, so the assertions below prove that this start, not an earlier test, set
		// the coordinates.
		AroundMainActivity.mLatitude = null;
		AroundMainActivity.mLongitude = null;
		HostGeocoder.place = new Address(Locale.CHINA);
		HostGeocoder.place.setAdminArea("陕西省");
		HostGeocoder.place.setLocality("西安市");
		HostGeocoder.place.setSubLocality("碑林区");
		HostGeocoder.place.setThoroughfare("东大街");
		HostGeocoder.place.setAddressLine(0, "陕西省西安市碑林区东大街");

		// beside the third shop
		AroundMainActivity a = HomeTest.startHome(34.2501, 108.9619);
		// The coordinates are kept as strings of the given doubles, so 34.2501 becomes "34.2501".
		assertEquals("34.2501", AroundMainActivity.mLatitude);
		assertEquals("108.9619", AroundMainActivity.mLongitude);
		assertEquals("西安市", AroundApplication.address);
		assertEquals("陕西省西安市碑林区东大街", AroundApplication.allAddress);
		assertEquals("陕西省西安市碑林区东大街", ((TextView) a.findViewById(R.id.menuleftfragment_city_tv)).getText().toString());
		// the first page was asked for from there: that shop's products come first
		assertEquals("易购数码专营店", HomeTest.products(a).getItem(0).getMerchantName());
	}

	@Test
	public void shareProductWritesScreenshotAndHandsItOn() {
		AroundMainActivity home = HomeTest.startHome();
		HomeTest.card(home, 0).findViewById(R.id.tv_goodsName).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		// Built from the Intent that the card's name started, and made visible so that the screen
		// has a window to capture.
		ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class, open).setup().visible().get();
		settle();
		String path = Environment.getExternalStorageDirectory() + "/imageloader/share/share.png";
		// The old share image is deleted, so the length check can only pass if this share wrote a
		// new file.
		new File(path).delete();

		// The handler is driven by the item title alone, so a bare RoboMenuItem with that title is
		// enough.
		RoboMenuItem share = new RoboMenuItem();
		share.setTitle("分享");
		info.onOptionsItemSelected(share);
		assertTrue(new File(path).length() > 0);
		// getLastShare returns the parameters of the latest share: a fixed title, the product name
		// with a fixed suffix, and the screenshot path written above.
		Platform.ShareParams shared = OnekeyShare.getLastShare();
		assertEquals("周围APP", shared.getTitle());
		assertEquals("红富士苹果－－－来自周围APP的商品", shared.getText());
		assertEquals(path, shared.getImagePath());
	}

	@Test
	public void scanResultDialsNumberOrOpensAddress() {
		AroundMainActivity a = HomeTest.startHome();
		a.findViewById(R.id.menuleftfragment_mymoney_linearlayout).performClick();
		// The side menu's wallet entry starts the scanner for a result, with request code 0.
		ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(0, scan.requestCode);
		// no camera: the scanner finishes with no result
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());

		// A digits-only result opens a dialog offering to call the number. After the positive
		// button is clicked, the main looper is idled so any work the click queued runs before the
		// dial Intent is read.
		shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "13800000001"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13800000001这是一个电话号码，是否要播打？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());

		shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "www.shop.example/p/1"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.shop.example/p/1", view.getDataString());
	}
}
