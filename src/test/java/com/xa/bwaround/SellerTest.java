/*
 * Robolectric tests for the merchant's centre: shop orders with load-more, the send and receive
 * order views, shelving products, buyers' reviews with star images, the shop profile with its ads
 * and attestation, and the polling service that raises new-order notices. A merchant login runs
 * before every test. Orders, payments and reviews are created through member calls as u1, while
 * the merchant's side is read as u2. Each test opens a screen, acts on its views, menu or dialogs,
 * and checks rows, toasts, started Intents, notifications and the server's lists.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xa.bwaround.activity.ProductInfoActivity;
import com.xa.bwaround.activity.SellerAllComment;
import com.xa.bwaround.activity.SellerAllGuangGao;
import com.xa.bwaround.activity.SellerAllOrder;
import com.xa.bwaround.activity.SellerAllProduct;
import com.xa.bwaround.activity.SellerAttestationActivity;
import com.xa.bwaround.activity.SellerCenterActivity;
import com.xa.bwaround.activity.SellerInfoActivity;
import com.xa.bwaround.activity.SellerSendAndGetOrderActivity;
import com.xa.bwaround.activity.SellerShangJiaProduct;
import com.xa.bwaround.activity.TongZhiActivity;
import com.xa.bwaround.adapter.SellerAllProductAdapter;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.service.TongZhiService;
import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 31 to 35: the merchant's centre. */
public class SellerTest extends ServerTestBase {

	@Before
	public void login() {
		loginMerchant();
	}

	@Test
	public void shopOrdersWithLoadMore() throws Exception {
		// The order the member places here is the one the shop's list must show, by number and by
		// product name.
		String orderId = memberOrders();
		SellerCenterActivity center = open(SellerCenterActivity.class, null);
		center.findViewById(R.id.sellercenter_allorder_linelayout).performClick();
		assertEquals(SellerAllOrder.class.getName(), next(center));
		// The after-sales entry starts nothing and only toasts.
		center.findViewById(R.id.sellercenter_shouhou_linelayout).performClick();
		assertEquals("暂未开启，退款请联系客服人员修理……", toast());

		SellerAllOrder all = open(SellerAllOrder.class, null);
		ListView lv = (ListView) all.findViewById(R.id.sellerallorder_showorders_lv);
		assertEquals(1, count(lv));
		assertEquals(orderId, text(row(lv, 0), R.id.sellerallorder_item_ordernumber_tv));
		assertEquals("羊肉泡馍", text(row(lv, 0), R.id.sellerallorder_item_order_productname_tv));
		all.onLoadMore();
		settle();
		assertEquals("没有更多订单可加载……", toast());
		assertEquals(1, count(lv));

		// While the order is unpaid, the "send" view is empty and the "get" view holds the order.
		SellerSendAndGetOrderActivity send = open(SellerSendAndGetOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SellerSendAndGetOrderActivity.class).putExtra("type", "send"));
		assertEquals("您还没有要发货的订单……", toast());
		assertEquals(0, count((ListView) send.findViewById(R.id.seller_send_and_get_order_showorders_lv)));
		SellerSendAndGetOrderActivity get = open(SellerSendAndGetOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SellerSendAndGetOrderActivity.class).putExtra("type", "get"));
		assertEquals(1, count((ListView) get.findViewById(R.id.seller_send_and_get_order_showorders_lv)));

		// Once payment is reported as paid and the member confirms it, a newly opened "send" view
		// holds the order.
		server.setPaymentPaid(true);
		post("u1", "/client/order/uppaying", "orderIds", orderId);
		send = open(SellerSendAndGetOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SellerSendAndGetOrderActivity.class).putExtra("type", "send"));
		assertEquals(1, count((ListView) send.findViewById(R.id.seller_send_and_get_order_showorders_lv)));
	}

	@Test
	public void shelfOffAndOnWithChecks() throws Exception {
		SellerAllProduct all = open(SellerAllProduct.class, null);
		ListView lv = (ListView) all.findViewById(R.id.sellerallproduct_showorders_lv);
		// Four products are listed and the first is already on the shelf. Shelving with nothing
		// checked is refused, and so is a selection that includes an on-shelf product.
		assertEquals(4, count(lv));
		assertEquals("已上架", text(row(lv, 0), R.id.sellerallproducr_product_isup_tv));
		menu(all, "上架");
		assertEquals("至少选择一个要上架的商品……", toast());
		((CheckBox) row(lv, 0).findViewById(R.id.sellerallproducr_product_select_cb)).performClick();
		menu(all, "上架");
		assertEquals("选择了已上架的商品，请重新选择……", toast());
		// Position 2 is row 1 after the list header; its product p102 must be passed to the detail
		// screen.
		lv.performItemClick(row(lv, 1), 2, 0);
		Intent product = shadowOf(all).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("p102", product.getStringExtra("productId"));

		SellerShangJiaProduct shelf = open(SellerShangJiaProduct.class, null);
		ListView slv = (ListView) shelf.findViewById(R.id.seller_shangjia_product_showorders_lv);
		// Taking the first checked product off leaves three rows here and three on the server. The
		// new first row opens the server's first on-shelf product.
		assertEquals(4, count(slv));
		menu(shelf, "下架");
		assertEquals("至少选择一个要下架的商品……", toast());
		((CheckBox) row(slv, 0).findViewById(R.id.sellerallproducr_product_select_cb)).performClick();
		menu(shelf, "下架");
		assertEquals(3, count(slv));
		JSONArray onShelf = post("u2", "/client/product/publish/list").getJSONArray("result");
		assertEquals(3, onShelf.length());
		slv.performItemClick(row(slv, 0), 1, 0);
		assertEquals(onShelf.getJSONObject(0).getString("productId"), shadowOf(shelf).getNextStartedActivity().getStringExtra("productId"));

		all = open(SellerAllProduct.class, null);
		lv = (ListView) all.findViewById(R.id.sellerallproduct_showorders_lv);
		// Reopened, the unshelved product is row 0 with an empty status. Checking it and shelving
		// restores the label and brings the server back to four.
		assertEquals("", text(row(lv, 0), R.id.sellerallproducr_product_isup_tv));
		((CheckBox) row(lv, 0).findViewById(R.id.sellerallproducr_product_select_cb)).performClick();
		menu(all, "上架");
		assertEquals("已上架", text(row(lv, 0), R.id.sellerallproducr_product_isup_tv));
		assertEquals(4, post("u2", "/client/product/publish/list").getJSONArray("result").length());

		// products added by a result that is not a load-more get their check boxes; one with no picture is drawn too
		SellerAllProductAdapter ad = (SellerAllProductAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// The blank Product becomes row 4 after the four loaded ones, and clicking its box sets
		// index 4 of the adapter's check list.
		ad.setListData(new ArrayList<Product>(Arrays.asList(new Product())), "");
		((CheckBox) row(lv, 4).findViewById(R.id.sellerallproducr_product_select_cb)).performClick();
		assertTrue(ad.getCheckBoxList().get(4));
	}

	@Test
	public void buyersReviewsWithStars() throws Exception {
		// The order must be paid, shipped and received before the member's review can be posted.
		// The message field is itself a JSON string carrying the text and a level of 4.
		String orderId = memberOrders();
		server.setPaymentPaid(true);
		post("u1", "/client/order/uppaying", "orderIds", orderId);
		assertTrue(server.shipOrder(orderId));
		post("u1", "/client/order/harvest", "orderIds", orderId);
		assertTrue(post("u1", "/client/order/ok", "orderId", orderId, "message", "{\"message\":\"很好吃\",\"level\":4}").getBoolean("success"));

		SellerCenterActivity center = open(SellerCenterActivity.class, null);
		center.findViewById(R.id.sellercenter_allcomment_linelayout).performClick();
		assertEquals(SellerAllComment.class.getName(), next(center));
		SellerAllComment a = open(SellerAllComment.class, null);
		ListView lv = (ListView) a.findViewById(R.id.sellerallcomment_showorders_lv);
		assertEquals(1, count(lv));
		assertEquals("很好吃", text(row(lv, 0), R.id.sellerallcomment_item_context_tv));
		assertEquals("小明", text(row(lv, 0), R.id.sellerallcomment_item_username_tv));
		ImageView star = (ImageView) row(lv, 0).findViewById(R.id.sellerallcomment_item_star_img);
		// The star image must come from the fourstar drawable, matching level 4.
		assertEquals(R.drawable.fourstar, shadowOf(star.getDrawable()).getCreatedFromResId());

		// a one-star review drawn on the row that showed the four-star one shows no star
		String second = paidOrder(true, true);
		// A second order is reviewed with level 1, so the list holds two reviews with the newest
		// first.
		assertTrue(post("u1", "/client/order/ok", "orderId", second, "message", "{\"message\":\"一般\",\"level\":1}").getBoolean("success"));
		lv = (ListView) open(SellerAllComment.class, null).findViewById(R.id.sellerallcomment_showorders_lv);
		// getView is called on the wrapped adapter to control recycling: position 1 (the four-star
		// review) gets a fresh view, and that same view is then reused for position 0.
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		View recycled = ad.getView(1, null, lv);
		assertEquals("很好吃", text(recycled, R.id.sellerallcomment_item_context_tv));
		assertEquals("一般", text(ad.getView(0, recycled, lv), R.id.sellerallcomment_item_context_tv));
		// The reused view must have its star cleared rather than keep the four-star image.
		assertNull(((ImageView) recycled.findViewById(R.id.sellerallcomment_item_star_img)).getDrawable());
	}

	@Test
	public void shopProfileAdsAndAttestation() throws Exception {
		SellerCenterActivity center = open(SellerCenterActivity.class, null);
		center.findViewById(R.id.sellercenter_myreviews_relayout).performClick();
		assertEquals(SellerInfoActivity.class.getName(), next(center));

		SellerInfoActivity info = open(SellerInfoActivity.class, null);
		assertEquals("老孙家", text(info.getWindow().getDecorView(), R.id.personcenter_username_tv));
		assertEquals("老孙家泡馍馆", text(info.getWindow().getDecorView(), R.id.personcenter_nicename_tv));
		assertTrue(text(info.getWindow().getDecorView(), R.id.sellerinfo_phone_tv).contains("029-87654321"));
		info.findViewById(R.id.sellerinfo_attestation_relayout).performClick();
		assertEquals(SellerAttestationActivity.class.getName(), next(info));
		info.findViewById(R.id.sellerinfo_guanggao_relayout).performClick();
		assertEquals(SellerAllGuangGao.class.getName(), next(info));

		// servePhotos swaps Constants.photos and returns the old value, which finally restores
		// even if an assertion fails.
		String[] old = servePhotos();
		try {
			ActivityController<SellerAllGuangGao> ads = Robolectric.buildActivity(SellerAllGuangGao.class).setup();
			ListView lv = (ListView) ads.get().findViewById(R.id.sellerallguanggao_showorders_lv);
			// Fifteen ads load, and the first name ends in 0, so the names are numbered from 0.
			assertEquals(15, count(lv));
			assertEquals("第一天下0", text(row(lv, 0), R.id.sellerallguanggao_item_name_tv));
			// A dummy entry in the image loader's shared map must be gone once the screen is
			// paused, stopped and destroyed, so teardown clears that static map.
			com.xa.bwaround.panning.loader.ImageLoader.mShareMap.put("x", "y");
			ads.pause().stop().destroy();
			assertTrue(com.xa.bwaround.panning.loader.ImageLoader.mShareMap.isEmpty());
		} finally {
			Constants.photos = old;
		}

		SellerAttestationActivity att = open(SellerAttestationActivity.class, null);
		// Submitting the attestation from the menu only toasts that it is in progress.
		menu(att, "提交");
		assertEquals("提交中……", toast());
	}

	@Test
	public void newOrderNoticeAndMessages() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Schedules the polling service for u2 through AlarmManager. The alarm's PendingIntent is
		// read back so the service can be started with the same Intent the alarm would use.
		Tools.startPollingService(app, TongZhiService.class, Constants.TONG_ZHI_ACTION_STRING, "u2");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent poll = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(TongZhiService.class.getName(), poll.getComponent().getClassName());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Before any order exists, a poll raises no notification with id 0.
		Robolectric.buildService(TongZhiService.class, poll).create().startCommand(0, 1);
		settle();
		assertNull(shadowOf(nm).getNotification(0));

		memberOrders();
		// After the member orders, a second poll (start id 2) posts notification 0, whose tap
		// opens TongZhiActivity.
		Robolectric.buildService(TongZhiService.class, poll).create().startCommand(0, 2);
		settle();
		Notification n = shadowOf(nm).getNotification(0);
		assertNotNull(n);
		assertEquals("新订单通知", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您收到新的订单!", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(TongZhiActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		TongZhiActivity a = open(TongZhiActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.tongzhi_showmessages_lv);
		// The message list shows one unread notice. Tapping it marks it read on screen and on the
		// server, so isnew then reports false.
		assertEquals(1, count(lv));
		assertEquals("新订单通知", text(row(lv, 0), R.id.tongzhi_item_title_tv));
		assertEquals("未读", text(row(lv, 0), R.id.tongzhi_item_read_tv));
		lv.performItemClick(row(lv, 0), 1, 0);
		settle();
		assertEquals("已读", text(row(lv, 0), R.id.tongzhi_item_read_tv));
		assertFalse(post("u2", "/client/pushmessage/isnew").getBoolean("result"));

		// A long press asks for confirmation. The positive button deletes the message from the
		// list and from the server's message list.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 1, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count(lv));
		assertEquals(0, post("u2", "/client/pushmessage/list").getJSONArray("result").length());
	}
}
