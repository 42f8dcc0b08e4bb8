/*
 * Exercises the product screen against the server from ServerTestBase. open builds
 * ProductInfoActivity for a product id with the picture extra at 0 and settles its requests. The
 * dialog helpers drive the add-to-cart dialog field by field, checking each validation message on
 * the way. The tests cover the loaded details and the recorded visit, the empty screen for an
 * unknown id, the picture viewer, the call dialog's dial intent, favouriting, and adding to the
 * cart or buying at once, with the cart read back from the server.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblerix.android.simpletouchimageview.ImageViewTouch;
import com.xa.bwaround.activity.GoodsPricuteActivity;
import com.xa.bwaround.activity.ProductInfoActivity;
import com.xa.bwaround.activity.ShoppingCarActivity;
import com.xa.bwaround.utils.dialog.AroundDialog;

import java.math.BigDecimal;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10, 11, 15 (product) and 16: the product screen, its pictures, call, favourite and add to cart. */
public class ProductTest extends ServerTestBase {

	static ProductInfoActivity open(String productId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductInfoActivity.class);
		i.putExtra(ProductInfoActivity.GOODSPRICUTE, 0);
		i.putExtra("productId", productId);
		ProductInfoActivity a = Robolectric.buildActivity(ProductInfoActivity.class, i).setup().get();
		settle();
		return a;
	}

	@Test
	public void job9_detailsLoadAndRecordTheVisit() throws Exception {
		loginMember();
		ProductInfoActivity a = open("p101");
		assertEquals("羊肉泡馍", text(a, R.id.productinfo_product_name_tv));
		assertEquals("老孙家泡馍馆", text(a, R.id.productinfo_sellername_tv));
		// The trailing .00 is stripped, so the check holds whether the price arrives as 25 or
		// 25.00.
		assertEquals("￥25", text(a, R.id.productinfo_product_bottom_price_tv).replace(".00", ""));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.productinfo_viewpager_vp)).getAdapter().getCount());
		// Opening the screen while logged in as u1 is enough for p101 to appear in the browse list
		// that post reads back.
		assertTrue(post("u1", "/client/browse/product/list").toString().contains("p101"));
		View hot = a.findViewById(R.id.productinfo_product_more_relayout0);
		assertEquals(View.VISIBLE, hot.getVisibility());
		// The first related product opens another product screen and finishes this one.
		hot.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getStringExtra("productId"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void job9_missingProductLeavesTheScreenEmpty() {
		loginMember();
		ProductInfoActivity a = open("p999");
		// p999 does not exist on the server. The name stays empty and the seller link starts
		// nothing, while cart, favourite and share each show a failure toast.
		assertEquals("", text(a, R.id.productinfo_product_name_tv));
		click(a, R.id.productinfo_sellername_tv);
		assertNull(next(a));
		click(a, R.id.productinfo_product_bottom_addshopcar_tv);
		assertEquals("加载数据失败，请稍后再试……", toast());
		menu(a, "收藏");
		assertEquals("收藏失败", toast());
		menu(a, "分享");
		assertEquals("加载数据失败，请稍后再试……", toast());
	}

	@Test
	public void job10_tapOnPicturesOpensTheViewer() {
		ProductInfoActivity a = open("p101");
		ViewPager pager = (ViewPager) a.findViewById(R.id.productinfo_viewpager_vp);
		pager.setCurrentItem(1);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart count as a tap. With page 1 current, the
		// viewer is given both pictures and start position 1.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsPricuteActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getStringArrayListExtra("pricutelist").size());
		assertEquals(1, next.getIntExtra(GoodsPricuteActivity.GOODSPRICUTEPOSITION, -1));
		GoodsPricuteActivity g = Robolectric.buildActivity(GoodsPricuteActivity.class, next).setup().get();
		settle();
		// The viewer's view with id 1 is an ImageViewTouch that has a bitmap once the looper has
		// settled.
		ImageViewTouch page = (ImageViewTouch) g.findViewById(R.id.viewPager).findViewById(1);
		assertNotNull(page.mBitmapDisplayed.getBitmap());

		// the pictures dialog opens on the picture asked for: the second of three, with the third beside it
		Dialog d = new AroundDialog().showGoodsPricute(g, ImageLoader.getInstance(), 1, Arrays.asList("p101.png", "p101b.png", "p102.png"));
		assertTrue(d.findViewById(2) instanceof ImageViewTouch);
	}

	@Test
	public void job11_callShowsThePhoneAndDials() {
		ProductInfoActivity a = open("p101");
		a.findViewById(R.id.productinfo_call_tv).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows the shop's phone number. OK starts ACTION_DIAL with that number as a
		// tel: URI.
		assertEquals("029-87654321", text(d, R.id.productinfo_showcall_phonenumber));
		d.findViewById(R.id.productinfo_showcall_ok).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:029-87654321", dial.getDataString());
	}

	@Test
	public void job15_favouriteTheProduct() throws Exception {
		ProductInfoActivity a = open("p102");
		// As a guest, favouriting asks for a log-in. After loginMember the same screen succeeds
		// and the server lists p102, and a second try reports that it is already favourited.
		menu(a, "收藏");
		assertEquals("请先登录", toast());
		loginMember();
		menu(a, "收藏");
		assertEquals("收藏成功", toast());
		assertTrue(post("u1", "/client/favorites/product/list").toString().contains("p102"));
		menu(a, "收藏");
		assertEquals("已收藏", toast());
	}

	/** Opens the add-to-cart dialog from the product screen. */
	static AlertDialog addDialog(ProductInfoActivity a) {
		a.findViewById(R.id.productinfo_product_bottom_addshopcar_tv).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String clickAndToast(Dialog d, int id) {
		// The toast record is cleared first, so the returned text comes from this click only and
		// not from an earlier one.
		ShadowToast.reset();
		click(d, id);
		return toast();
	}

	static void pick(Dialog d, int id, int position) {
		d.findViewById(id).performClick();
		// Clicking the field opens a list dialog, which is then the latest alert dialog. Clicking
		// one of its rows picks that value.
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		ListView lv = (ListView) list.findViewById(R.id.listView_sp);
		lv.performItemClick(null, position, 0);
	}

	/** The price shown, as a number (the server's scale may vary). */
	static BigDecimal price(Dialog d) {
		// The price text ends in 元. Stripping it leaves a decimal number, and callers compare with
		// compareTo, so 75 and 75.00 count as equal.
		return new BigDecimal(text(d, R.id.tv_product_price).replace("元", ""));
	}

	/** Fills the dialog's fields one by one, checking each check's message in order. */
	static void fill(Dialog d, int button) {
		// Each click of the button reports the first field still empty, so the steps below follow
		// the order of the checks: pickup method, count, date, then time.
		assertEquals("请选择提货方式", clickAndToast(d, button));
		d.findViewById(R.id.btn_send_product_select).performClick();
		AlertDialog how = ShadowAlertDialog.getLatestAlertDialog();
		RadioGroup group = (RadioGroup) how.findViewById(R.id.radioGroup1);
		assertEquals("自提", ((RadioButton) group.getChildAt(0)).getText().toString());
		((RadioButton) group.getChildAt(1)).setChecked(true);
		press(how, DialogInterface.BUTTON_POSITIVE);
		assertEquals("送货上门", text(d, R.id.btn_send_product_select));
		assertEquals("请选择商品数量", clickAndToast(d, button));
		// List position 2 gives a count of 3, as the cart line confirms later.
		pick(d, R.id.addbuycar_shuliang_tv, 2);
		assertEquals("请选择日期", clickAndToast(d, button));
		d.findViewById(R.id.addbuycar_dialog_riqi_tv).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate counts months from zero, so month 0 appears as 1 in the label.
		date.updateDate(2030, 0, 15);
		press(date, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2030-1-15", text(d, R.id.addbuycar_dialog_riqi_tv));
		assertEquals("请选择时间", clickAndToast(d, button));
		d.findViewById(R.id.addbuycar_dialog_time_tv).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(10, 30);
		press(time, DialogInterface.BUTTON_POSITIVE);
		assertEquals("10 : 30", text(d, R.id.addbuycar_dialog_time_tv));
	}

	@Test
	public void job16_addToCartChecksInOrderThenAddsTheLine() throws Exception {
		ProductInfoActivity a = open("p101");
		AlertDialog guest = addDialog(a);
		// As a guest the add button only asks for a log-in. That dialog is dismissed, and a new
		// one is opened after logging in.
		assertEquals("请先登录", clickAndToast(guest, R.id.btn_add_shoppingcar));
		guest.dismiss();
		loginMember();
		AlertDialog d = addDialog(a);
		fill(d, R.id.btn_add_shoppingcar);
		// A complete dialog adds the line and closes itself. The cart's first entry holds p101,
		// count 3, spec s1011 and the delivery choice.
		assertEquals("已加入购物车", clickAndToast(d, R.id.btn_add_shoppingcar));
		assertTrue(!d.isShowing());
		JSONObject line = cart().getJSONObject(0).getJSONArray("chooses").getJSONObject(0);
		assertEquals("p101", line.getString("productId"));
		assertEquals(3, line.getInt("count"));
		assertEquals("s1011", line.getJSONObject("specification").getString("id"));
		assertEquals("送货上门", line.getJSONObject("resource").getString("name"));
	}

	@Test
	public void job16_priceIsCountTimesTheChosenPrice() {
		loginMember();
		AlertDialog d = addDialog(open("p101"));
		pick(d, R.id.addbuycar_shuliang_tv, 2);
		// A count of 3 at 25 gives 75. Switching the spec to row 1, the small bowl, gives 54,
		// which is 18 each.
		assertEquals(0, price(d).compareTo(new BigDecimal("75")));
		pick(d, R.id.btn_select_product_select, 1);
		assertEquals("小碗", text(d, R.id.btn_select_product_select));
		assertEquals(0, price(d).compareTo(new BigDecimal("54")));
	}

	@Test
	public void job16_buyNowOpensTheCart() throws Exception {
		loginMember();
		ProductInfoActivity a = open("p102");
		AlertDialog d = addDialog(a);
		// fill has already clicked buy-now for each of its checks. This last click, with every
		// field set, opens the cart screen, and the server's cart then has one entry.
		fill(d, R.id.btn_immediate_payment);
		d.findViewById(R.id.btn_immediate_payment).performClick();
		settle();
		Intent cart = shadowOf(a).getNextStartedActivity();
		assertEquals(ShoppingCarActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals(1, cart().length());
	}
}
