/*
 * Robolectric tests of the cart screen for the logged-in member: grouping by shop, count changes,
 * the delete and checkout rules, the delivery address, and payment. Each test seeds the server
 * cart with addLine, and sometimes an address, then opens the cart. After each action the screen's
 * rows and totals are compared with the server's cart from cart(). Address changes are made while
 * the cart is paused and stopped, and seen once it is resumed.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.xa.bwaround.activity.AddressManageActivity;
import com.xa.bwaround.activity.PayMentActivity;
import com.xa.bwaround.activity.PaySussceActivity;
import com.xa.bwaround.activity.ShoppingCarActivity;
import com.xa.bwaround.adapter.ShoppingCarAdapter;
import com.xa.bwaround.asynctask.ChooseAsyncTask;
import com.xa.bwaround.biz.ChooseBiz;
import com.xa.bwaround.entity.choose.ChooseTrolley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 18 and 19: the cart, its checks, checkout and payment. */
public class CartTest extends ServerTestBase {

	@Before
	public void login() {
		loginMember();
	}

	private ActivityController<ShoppingCarActivity> openCart() {
		// Made visible and settled so its rows exist before any check.
		ActivityController<ShoppingCarActivity> c = Robolectric.buildActivity(ShoppingCarActivity.class).setup().visible();
		settle();
		return c;
	}

	@Test
	public void cartListsGroupsAndChangesCounts() throws Exception {
		// p101 and p102 come from one shop and p201 from another, giving two groups and three
		// rows.
		addLine("p101", "s1011");
		addLine("p102", "s1021");
		addLine("p201", "s2011");
		addAddress("浙江省", "杭州市", "西湖区", "文三路1号");
		ShoppingCarActivity a = openCart().get();
		ListView lv = (ListView) a.findViewById(R.id.shoppingcar_list_lv);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("浙江省-杭州市-西湖区-文三路1号", text(a, R.id.shoppingcar_address_tv));
		// The count line sums the counts of all lines: three lines of one each, then four after
		// the plus click.
		assertEquals("3", text(a, R.id.shoppintcar_count_tv));
		assertEquals("老孙家泡馍馆", ((TextView) row(lv, 0).findViewById(R.id.shoppingcar_companyname_tv)).getText().toString());
		assertEquals("鲜果时光水果店", ((TextView) row(lv, 2).findViewById(R.id.shoppingcar_companyname_tv)).getText().toString());

		click(row(lv, 0), R.id.shoppingcar_count_jia_relayout);
		assertEquals(2, cart().getJSONObject(0).getJSONArray("chooses").getJSONObject(0).getInt("count"));
		assertEquals("2", ((TextView) row(lv, 0).findViewById(R.id.shoppingcar_count_tv)).getText().toString());
		assertEquals("4", text(a, R.id.shoppintcar_count_tv));

		// Lowering a count of 1 is refused with a toast pointing to the delete icon, and the
		// server keeps 1.
		click(row(lv, 1), R.id.shoppingcar_count_jian_relayout);
		assertEquals("请点击删除图标删除", toast());
		assertEquals(1, cart().getJSONObject(0).getJSONArray("chooses").getJSONObject(1).getInt("count"));

		click(row(lv, 0), R.id.shoppingcar_count_jian_relayout);
		assertEquals(1, cart().getJSONObject(0).getJSONArray("chooses").getJSONObject(0).getInt("count"));

		// the cart loaded again holds each shop once
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", "u1");
		ShoppingCarAdapter ad = (ShoppingCarAdapter) lv.getAdapter();
		// The cart is fetched again straight through ChooseBiz and set on the adapter. It still
		// has three rows, with one trolley id and one group entry per shop.
		ad.setListData((ArrayList<ChooseTrolley>) new ChooseBiz().findShopCar(map, new ChooseAsyncTask()).getResult());
		assertEquals(3, ad.getCount());
		assertEquals(2, ad.getTrolleyIdList().size());
		assertEquals(2, ad.getSelectGroupList().size());
	}

	@Test
	public void deleteRules() throws Exception {
		addLine("p101", "s1011");
		addLine("p102", "s1021");
		addLine("p201", "s2011");
		ShoppingCarActivity a = openCart().get();
		ListView lv = (ListView) a.findViewById(R.id.shoppingcar_list_lv);

		// Delete with nothing chosen only shows a toast.
		click(row(lv, 0), R.id.shoppingcar_del_tv);
		assertEquals("请选择要删除的商品……", toast());

		// Two whole groups chosen together are refused.
		click(row(lv, 0), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		click(row(lv, 2), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		click(row(lv, 0), R.id.shoppingcar_del_tv);
		assertEquals("一次只能删除一组商品……", toast());

		// The group boxes are clicked again to clear them, then one item from each shop is chosen.
		// That is refused too, and the server keeps all three lines.
		click(row(lv, 0), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		click(row(lv, 2), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		click(row(lv, 1), R.id.shoppingcar_childrendate_item_selectimg_relayout);
		click(row(lv, 2), R.id.shoppingcar_childrendate_item_selectimg_relayout);
		click(row(lv, 0), R.id.shoppingcar_del_tv);
		assertEquals("请您选择同一家商铺的商品进行删除……", toast());
		assertEquals(3, cart().getJSONObject(0).getJSONArray("chooses").length() + cart().getJSONObject(1).getJSONArray("chooses").length());

		// Clearing the p201 item leaves only p102 chosen, so that line is the one deleted.
		click(row(lv, 2), R.id.shoppingcar_childrendate_item_selectimg_relayout);
		click(row(lv, 0), R.id.shoppingcar_del_tv);
		assertEquals("删除成功", toast());
		JSONArray first = cart().getJSONObject(0).getJSONArray("chooses");
		assertEquals(1, first.length());
		assertEquals("p101", first.getJSONObject(0).getString("productId"));
		assertEquals(2, lv.getAdapter().getCount());

		// with the last group deleted the total reads 0
		for (int i = 0; i < 2; i++) {
			// Row 0 is always the first remaining group, since each delete shifts the rows up.
			click(row(lv, 0), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
			click(row(lv, 0), R.id.shoppingcar_del_tv);
			assertEquals("删除成功", toast());
		}
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals("￥0", text(a, R.id.shoppintcar_money_tv));
		assertEquals("0", text(a, R.id.shoppintcar_count_tv));
	}

	@Test
	public void checkoutChecks() throws Exception {
		addLine("p101", "s1011");
		addLine("p201", "s2011");
		ActivityController<ShoppingCarActivity> c = openCart();
		ShoppingCarActivity a = c.get();
		ListView lv = (ListView) a.findViewById(R.id.shoppingcar_list_lv);

		// Pressing checkout with no group chosen only shows a toast.
		a.findViewById(R.id.shoppingcar_sendpay_tv).performClick();
		assertEquals("请选择一个订单去结算！", toast());

		click(row(lv, 0), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		click(row(lv, 1), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		a.findViewById(R.id.shoppingcar_sendpay_tv).performClick();
		assertEquals("只能选择一个订单去结算！", toast());

		// Leaves only the first shop chosen; with no address stored no order is made and the cart
		// keeps both groups.
		click(row(lv, 1), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		a.findViewById(R.id.shoppingcar_sendpay_tv).performClick();
		settle();
		assertEquals("请您设置配送地址后在提交……", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(2, cart().length());

		// the only address deleted on the address screen: no order to it
		editAddresses(c, true);
		// Adding an address while away fills the address line on return, and deleting it brings
		// back the prompt text.
		assertEquals("浙江省-杭州市-西湖区-文三路1号", text(a, R.id.shoppingcar_address_tv));
		editAddresses(c, false);
		assertEquals("请您点击设置配送地址", text(a, R.id.shoppingcar_address_tv));
		a.findViewById(R.id.shoppingcar_sendpay_tv).performClick();
		settle();
		assertEquals("请您设置配送地址后在提交……", toast());

		// the other group chosen after the failed tries: its order is the one made
		click(row(lv, 0), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		click(row(lv, 1), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		editAddresses(c, true);
		a.findViewById(R.id.shoppingcar_sendpay_tv).performClick();
		settle();
		assertEquals(PayMentActivity.class.getName(), next(a));
		assertEquals(1, cart().length());
		assertEquals("p101", cart().getJSONObject(0).getJSONArray("chooses").getJSONObject(0).getString("productId"));
	}

	/** Opens the address screen from the cart, adds an address or deletes the first one meanwhile, and comes back. */
	private static void editAddresses(ActivityController<ShoppingCarActivity> c, boolean add) throws Exception {
		// The click must open the address manager before the cart is paused and stopped, matching
		// leaving the cart.
		c.get().findViewById(R.id.shoppingcar_change_sendaddress_relayout).performClick();
		assertEquals(AddressManageActivity.class.getName(), next(c.get()));
		c.pause().stop();
		if (add) {
			addAddress("浙江省", "杭州市", "西湖区", "文三路1号");
		} else {
			// Deletes by the id of the first address in the server's list.
			post("u1", "/client/user/address/delete", "addressId",
					post("u1", "/client/user/address/list").getJSONArray("result").getJSONObject(0).getString("addressId"));
		}
		// Resuming makes the cart read the address again.
		c.restart().start().resume();
		settle();
	}

	@Test
	public void checkoutAndPay() throws Exception {
		addLine("p101", "s1011");
		addLine("p201", "s2011");
		addAddress("浙江省", "杭州市", "西湖区", "文三路1号");
		ShoppingCarActivity a = openCart().get();
		ListView lv = (ListView) a.findViewById(R.id.shoppingcar_list_lv);
		// Choosing the p101 shop alone and submitting makes one order, kept in
		// AroundApplication.moveOrderList, and leaves one group in the cart.
		click(row(lv, 0), R.id.shoppingcar_childrendate_item_selectgroup_relayout);
		a.findViewById(R.id.shoppingcar_sendpay_tv).performClick();
		settle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PayMentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, AroundApplication.moveOrderList.size());
		String orderId = AroundApplication.moveOrderList.get(0).getOrderId();
		assertEquals(1, cart().length());

		PayMentActivity pay = Robolectric.buildActivity(PayMentActivity.class, next).setup().get();
		assertTrue(text(pay, R.id.payment_allmoney_tv).contains("25"));
		// With the payment not marked paid, paying shows a toast and opens nothing, and the order
		// stays in the state 1 list, not state 3.
		pay.findViewById(R.id.payment_pay_tv).performClick();
		settle();
		assertEquals("支付未完成", toast());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertTrue(orders("1").contains(orderId));
		assertTrue(!orders("3").contains(orderId));

		// Once the server reports the payment paid, the success screen opens with a JSON obj extra
		// naming the order and its total fee, and the order moves to the state 3 list.
		server.setPaymentPaid(true);
		pay.findViewById(R.id.payment_pay_tv).performClick();
		settle();
		Intent bill = shadowOf(pay).getNextStartedActivity();
		assertNotNull(bill);
		assertEquals(PaySussceActivity.class.getName(), bill.getComponent().getClassName());
		JSONObject obj = new JSONObject(bill.getStringExtra("obj"));
		assertEquals(orderId, obj.getString("out_trade_no"));
		assertTrue(orders("3").contains(orderId));

		PaySussceActivity s = Robolectric.buildActivity(PaySussceActivity.class, bill).setup().get();
		// The success screen shows the order id and the fee exactly as passed in obj.
		assertEquals(orderId, text(s, R.id.paysussce_order_ordernumber_text_tv));
		assertEquals(obj.getString("total_fee"), text(s, R.id.paysussce_paymoney_tv));
		assertTrue(obj.getString("total_fee").startsWith("25"));
	}

	private static String orders(String state) throws Exception {
		// Lists the member's orders in one state, first page of up to ten, as JSON text so
		// contains can find an order id anywhere in it.
		return post("u1", "/client/order/list", "type", "MEMBER", "state", state, "page", "1", "size", "10").toString();
	}
}
