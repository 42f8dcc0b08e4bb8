/*
 * Covers a logged-in member's order screens against the server from ServerTestBase. @Before logs
 * the member in for every test, orders builds the PersonAllOrder intent with its type extra, and
 * the inherited helpers place orders, open screens and read rows. The tests go from listing orders
 * by state, with paging and empty-list messages, to confirming receipt once the server has
 * shipped, to writing a review that then shows in the member's and the merchant's review lists.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xa.bwaround.activity.MyReviews;
import com.xa.bwaround.activity.PersonAllOrder;
import com.xa.bwaround.activity.PersonAppraiseActivity;
import com.xa.bwaround.activity.PersonCenterActivity;
import com.xa.bwaround.activity.PersonPayActivity;
import com.xa.bwaround.activity.SellerAllComment;
import com.xa.bwaround.activity.StartPingJiaActivity;
import com.xa.bwaround.entity.choose.Choose;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20, 21 and 22: the member's orders by state, confirming receipt, reviewing an item. */
public class MemberOrdersTest extends ServerTestBase {

	@Before
	public void login() {
		loginMember();
	}

	/**
	 * The type extra picks the state the list shows. These tests use order for all orders and huo
	 * for those awaiting receipt.
	 */
	static Intent orders(String type) {
		return new Intent(RuntimeEnvironment.getApplication(), PersonAllOrder.class).putExtra("type", type);
	}

	@Test
	public void job20_listsByStateWithLoadMore() throws Exception {
		// The extra line is added before the order is placed, so the order holds two products.
		addLine("p102", "s1021");
		String orderId = memberOrders();
		PersonCenterActivity center = open(PersonCenterActivity.class, null);
		center.findViewById(R.id.personcenter_daifukuan_tv).performClick();
		assertEquals(PersonPayActivity.class.getName(), next(center));
		center.findViewById(R.id.personcenter_allorder_relayout).performClick();
		Intent all = shadowOf(center).getNextStartedActivity();
		assertEquals("order", all.getStringExtra("type"));

		PersonPayActivity pay = open(PersonPayActivity.class, null);
		ListView lv = (ListView) pay.findViewById(R.id.personallpay_showorders_lv);
		// The pay list has one row per product, not per order. Row 0 also carries the order's
		// number and its total of 37.00, which is 12.00 plus 25.00.
		assertEquals(2, count(lv));
		assertEquals(orderId, text(row(lv, 0), R.id.personpay_item_ordernumber_tv));
		// the order's total on its header, each item's price on its own row
		assertEquals("¥37.00", text(row(lv, 0), R.id.personpay_item_order_allmoney_tv));
		assertEquals("腊汁肉夹馍", text(row(lv, 0), R.id.personpay_productname_tv));
		assertEquals("¥12.00", text(row(lv, 0), R.id.personpay_item_productprice_tv));
		assertEquals("羊肉泡馍", text(row(lv, 1), R.id.personpay_productname_tv));
		assertEquals("¥25.00", text(row(lv, 1), R.id.personpay_item_productprice_tv));
		// Calling onLoadMore when everything is already shown only shows a toast and leaves the
		// two rows.
		pay.onLoadMore();
		settle();
		assertEquals("没有更多商品可加载……", toast());
		assertEquals(2, count(lv));

		PersonAllOrder list = open(PersonAllOrder.class, all);
		lv = (ListView) list.findViewById(R.id.personallorder_showorders_lv);
		assertEquals(2, count(lv));
		assertEquals("未付款", text(row(lv, 0), R.id.personallorder_item_ordertype_tv));
		// A screen opened with nothing in its state says so in a toast instead of listing
		// anything.
		open(PersonAllOrder.class, orders("huo"));
		assertEquals("您还没有待收货的商品……", toast());
		open(PersonAppraiseActivity.class, null);
		assertEquals("您还没有要评价的商品……", toast());
	}

	@Test
	public void job20_emptyListsSayWhich() {
		open(PersonAllOrder.class, orders("order"));
		assertEquals("您还没有订单……", toast());
		open(PersonPayActivity.class, null);
		assertEquals("您还没有要付款的商品……", toast());
	}

	@Test
	public void job21_confirmReceiptOfAShippedOrder() throws Exception {
		String orderId = paidOrder(false, false);
		ListView lv = (ListView) open(PersonAllOrder.class, orders("huo")).findViewById(R.id.personallorder_showorders_lv);
		// A paid order that has not been shipped shows the not-shipped label in the
		// awaiting-receipt list.
		assertEquals("卖家未发货", text(row(lv, 0), R.id.personallorder_shouhuo_tv));

		// After shipOrder, a freshly opened list offers confirm receipt. The click takes the order
		// off the list and into state 4 of the server's member list.
		server.shipOrder(orderId);
		lv = (ListView) open(PersonAllOrder.class, orders("huo")).findViewById(R.id.personallorder_showorders_lv);
		TextView shouHuo = (TextView) row(lv, 0).findViewById(R.id.personallorder_shouhuo_tv);
		assertEquals("确认收货", shouHuo.getText().toString());
		shouHuo.performClick();
		settle();
		assertEquals(0, count(lv));
		assertTrue(post("u1", "/client/order/list", "type", "MEMBER", "state", "4").toString().contains(orderId));

		// a row that showed a shipped order, drawn again for one not shipped, sends nothing
		paidOrder(true, false);
		paidOrder(false, false);
		lv = (ListView) open(PersonAllOrder.class, orders("huo")).findViewById(R.id.personallorder_showorders_lv);
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// The two orders can come back in either order, so the shipped row is found by its label.
		// Its view is then reused as convertView for the other order, which must redraw as not
		// shipped. Its click shows no toast and leaves both rows.
		int shipped = "确认收货".equals(text(row(lv, 0), R.id.personallorder_shouhuo_tv)) ? 0 : 1;
		View recycled = ad.getView(shipped, null, lv);
		shouHuo = (TextView) ad.getView(1 - shipped, recycled, lv).findViewById(R.id.personallorder_shouhuo_tv);
		assertEquals("卖家未发货", shouHuo.getText().toString());
		int toasts = ShadowToast.shownToastCount();
		shouHuo.performClick();
		settle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(2, count(lv));
	}

	@Test
	public void job22_reviewAReceivedItem() throws Exception {
		String orderId = paidOrder(true, true);
		// The controller is kept so the same screen can later go through stop and restart. The
		// row's review link starts the review screen with the order id and the chosen item in the
		// choose extra.
		ActivityController<PersonAppraiseActivity> c = Robolectric.buildActivity(PersonAppraiseActivity.class).setup();
		settle();
		ListView lv = (ListView) c.get().findViewById(R.id.personallpay_showorders_lv);
		assertEquals(1, count(lv));
		row(lv, 0).findViewById(R.id.personappraise_pingjia_tv).performClick();
		Intent review = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(orderId, review.getStringExtra("orderId"));
		assertEquals("羊肉泡馍", ((Choose) review.getSerializableExtra("choose")).getProductName());

		StartPingJiaActivity s = open(StartPingJiaActivity.class, review);
		// Submitting before any text is entered gives the fill-in toast. With four stars and some
		// text, the submit succeeds and the screen finishes.
		s.findViewById(R.id.startpingjia_submit_btn).performClick();
		assertEquals("请填写评价内容", toast());
		s.findViewById(R.id.startpingjia_level4_rb).performClick();
		((TextView) s.findViewById(R.id.startpingjia_content_et)).setText("很好吃");
		s.findViewById(R.id.startpingjia_submit_btn).performClick();
		settle();
		assertEquals("评价成功", toast());
		assertTrue(s.isFinishing());

		// The same activity is restarted and reloads. The ListView held from before is then empty,
		// as nothing is left to review.
		c.pause().stop().restart().start().resume();
		settle();
		assertEquals(0, count(lv));

		ListView mine = (ListView) open(MyReviews.class, null).findViewById(R.id.myreviews_showorders_lv);
		assertEquals(1, count(mine));
		assertEquals("很好吃", text(row(mine, 0), R.id.sellerallcomment_item_context_tv));
		// As merchant u2, the same review shows in the shop's list. Its star image was loaded from
		// the four-star drawable, matching the rating picked.
		AroundApplication.getSettings().setUserId("u2");
		AroundApplication.getSettings().setUserTypt("MERCHANT");
		ListView seller = (ListView) open(SellerAllComment.class, null).findViewById(R.id.sellerallcomment_showorders_lv);
		assertEquals(1, count(seller));
		assertEquals("很好吃", text(row(seller, 0), R.id.sellerallcomment_item_context_tv));
		ImageView star = (ImageView) row(seller, 0).findViewById(R.id.sellerallcomment_item_star_img);
		assertEquals(R.drawable.fourstar, shadowOf(star.getDrawable()).getCreatedFromResId());
	}
}
