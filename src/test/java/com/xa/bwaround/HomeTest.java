/*
 * Drives the home screen and the screens it leads to through Robolectric, against the server held
 * by ServerTestBase. startHome grants location permission, enables the network provider, builds
 * AroundMainActivity, feeds it one position and runs the main looper so the first page of products
 * arrives. The helpers products, card and popup then give each test the list's own adapter, a
 * freshly drawn product card and the popup opened last. Each test clicks through one feature and
 * checks list contents, toasts and started intents: sorting, category filters, paging, search,
 * praise, comments, the drawer, the double BACK exit and the category picker.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.xa.bwaround.activity.AroundMainActivity;
import com.xa.bwaround.activity.ClassifyActivity;
import com.xa.bwaround.activity.FeedbackActivity;
import com.xa.bwaround.activity.LoginActivity;
import com.xa.bwaround.activity.PersonCenterActivity;
import com.xa.bwaround.activity.ProductInfoActivity;
import com.xa.bwaround.activity.SearchActivity;
import com.xa.bwaround.activity.SellerCenterActivity;
import com.xa.bwaround.activity.SellerInfoActivity;
import com.xa.bwaround.activity.SellerMemberActivity;
import com.xa.bwaround.activity.SettingActivity;
import com.xa.bwaround.activity.ShoppingCarActivity;
import com.xa.bwaround.activity.TongZhiActivity;
import com.xa.bwaround.adapter.AroundActivityAdapter;
import com.xa.bwaround.panning.PanningActivity;
import com.xa.bwaround.utils.dialog.CommentDialog;
import com.zxing.activity.CaptureActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6, 7, 8, 12, 13, 39 (double BACK) and 40, and the home screen's drawer. */
public class HomeTest extends ServerTestBase {

	/** Starts the home screen, the host reporting a position near the seed shops, and waits for its first page. */
	static AroundMainActivity startHome() {
		// The default position; a test that needs another spot calls the two-argument overload
		// directly.
		return startHome(34.2675, 108.9536);
	}

	/**
	 * Permissions and the provider are set before the activity is built, and the fix is simulated
	 * only after setup(), so it reaches whatever listeners the activity registered while starting.
	 */
	static AroundMainActivity startHome(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		AroundMainActivity a = Robolectric.buildActivity(AroundMainActivity.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		// the location stand-in reports every 2 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Runs after the looper has advanced, so any requests the position set off can finish
		// before the activity is handed back.
		settle();
		return a;
	}

	static AroundActivityAdapter products(AroundMainActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.xListView);
		// The ListView's adapter is a HeaderViewListAdapter, because the list has a pull-down
		// header and a load-more footer. Unwrapping it gives the app's adapter, whose positions
		// start at 0 with no header offset.
		return (AroundActivityAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** The card of the list's n-th product (the list's row 0 is its pull-down header). */
	static View card(AroundMainActivity a, int n) {
		ListView lv = (ListView) a.findViewById(R.id.xListView);
		// Asks the wrapped adapter for a new view with no convertView, so the card is built from
		// the current data and not taken from the screen. For n = 0 it asks for position 1,
		// skipping the header.
		return lv.getAdapter().getView(n + 1, null, lv);
	}

	static PopupWindow popup() {
		// Robolectric records each popup the application shows. This helper returns whichever one
		// opened last, so a caller must click the control that opens the popup just before calling
		// it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void listSortsAndFilters() {
		AroundMainActivity a = startHome();
		AroundActivityAdapter list = products(a);
		// The first page holds 10 products. The apple's card shows its praise count of 6 with a
		// plus sign in front.
		assertEquals(10, list.getCount());
		assertEquals("红富士苹果", list.getItem(0).getName());
		assertEquals("+6", text(card(a, 0), R.id.btn_like));

		click(a, R.id.main01_relativelayout_paixu);
		// Picking the lowest-price entry updates the label, stores sort code "2" in the app's
		// settings and reloads the list. The adapter fetched above is still the one in use, and it
		// now starts with the soda.
		popup().getContentView().findViewById(R.id.around_right_pop_jiagedi_tv).performClick();
		settle();
		assertEquals("价格最低", text(a.getWindow().getDecorView(), R.id.main01_tv_paixu));
		assertEquals("2", AroundApplication.getSettings().getSort());
		assertEquals("冰峰汽水", list.getItem(0).getName());

		click(a, R.id.main01_relativelayout_fenlei);
		View categories = popup().getContentView();
		((ListView) categories.findViewById(R.id.aroundactivity_leftpop_left_lv)).performItemClick(null, 1, 0);
		ListView sub = (ListView) categories.findViewById(R.id.aroundactivity_leftpop_right_lv);
		assertEquals("水果", sub.getAdapter().getItem(1));
		sub.performItemClick(null, 1, 0);
		settle();
		assertEquals("水果", text(a.getWindow().getDecorView(), R.id.main01_tv_fenlei));
		assertEquals(2, list.getCount());
		assertEquals("红富士苹果", list.getItem(0).getName());
		assertEquals("周至猕猴桃", list.getItem(1).getName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loadMoreAppendsNextPage() throws Exception {
		// an eleventh product on the shelf (no seed account owns its shop, so straight in the backend's state)
		Field db = server.getClass().getDeclaredField("db");
		db.setAccessible(true);
		for (Map<String, Object> p : ((Map<String, List<Map<String, Object>>>) db.get(server)).get("products")) {
			if ("p304".equals(p.get("productId"))) {
				p.put("status", 0);
			}
		}

		AroundMainActivity a = startHome();
		ListView lv = (ListView) a.findViewById(R.id.xListView);
		assertEquals(10, products(a).getCount());
		// The footer is the last row of the header-wrapped adapter. Clicking it asks for the next
		// page, which appends the keyboard as item 10.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.performClick();
		settle();
		assertEquals(11, products(a).getCount());
		assertEquals("机械键盘", products(a).getItem(10).getName());

		// a new sort fetches page 1 again, and the next load-more asks for page 2 of that order
		click(a, R.id.main01_relativelayout_paixu);
		popup().getContentView().findViewById(R.id.around_right_pop_jiagegao_tv).performClick();
		settle();
		// A new sort reloads the list to 10 items. The footer view built before the re-sort still
		// loads the next page, whose single item here is the soda.
		assertEquals(10, products(a).getCount());
		footer.performClick();
		settle();
		assertEquals(11, products(a).getCount());
		assertEquals("冰峰汽水", products(a).getItem(10).getName());
		// With all 11 products shown, a third request brings nothing back: only the no-more-data
		// toast appears, and the count stays at 11.
		footer.performClick();
		settle();
		assertEquals("没有更多数据，请稍后再试……", toast());
		assertEquals(11, products(a).getCount());
	}

	@Test
	public void categoriesAreTakenOnTheMainThread() throws Exception {
		AroundMainActivity a;
		// the stand-in answers once the screen is up
		synchronized (server) {
			a = Robolectric.buildActivity(AroundMainActivity.class).setup().get();
		}
		// both category replies are in by now; their threads hand them to the main thread, which has not run since
		Thread.sleep(2000);
		// This click runs directly, without settling first, so the main thread has not yet taken
		// in the categories and the popup refuses with the no-categories toast. After settle the
		// hand-off has run, and a second click shows three rows in the left column.
		a.findViewById(R.id.main01_relativelayout_fenlei).performClick();
		assertEquals("还没有分类……", toast());
		settle();
		click(a, R.id.main01_relativelayout_fenlei);
		ListView left = (ListView) popup().getContentView().findViewById(R.id.aroundactivity_leftpop_left_lv);
		assertEquals(3, left.getAdapter().getCount());
		assertEquals("生鲜", left.getAdapter().getItem(1));
	}

	@Test
	public void detailsDialogShowsDescriptionAndService() {
		AroundMainActivity a = startHome();
		// The details dialog first shows the product's description. Tapping the service tab puts
		// the service note into the same TextView, both padded with the newlines asserted here.
		card(a, 0).findViewById(R.id.btn_details).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("\n\n    洛川红富士，脆甜多汁 \n\n\n\n\n", text(d.getWindow().getDecorView(), R.id.tv_details_content));
		d.findViewById(R.id.linear_serve).performClick();
		assertEquals("\n\n    满50元送货上门\n\n\n\n\n", text(d.getWindow().getDecorView(), R.id.tv_details_content));
	}

	@Test
	public void searchFindsProductAndShop() {
		AroundMainActivity home = startHome();
		click(home, R.id.aroundactivity_search_img);
		assertEquals(SearchActivity.class.getName(), next(home));
		// next only reports the class that was started, so the search screen is built separately.
		// It is made visible and the looper idled so that its options menu, which holds the
		// SearchView, exists.
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = shadowOf(s).getOptionsMenu();
		SearchView sv = (SearchView) menu.findItem(R.id.menu_searchactivity_search).getActionView();
		ListView results = (ListView) s.findViewById(R.id.listview_search_result);

		// A submitted query searches products. The hint panel is hidden, and the single result
		// opens the product screen with the product's id.
		sv.setQuery("猕猴", true);
		settle();
		assertEquals(1, results.getAdapter().getCount());
		assertEquals(View.GONE, s.findViewById(R.id.search_showtext_linelayout).getVisibility());
		assertEquals("周至猕猴桃", text(results.getAdapter().getView(0, null, results), R.id.product_name));
		results.performItemClick(null, 0, 0);
		Intent product = shadowOf(s).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("p202", product.getStringExtra("productId"));

		// a space in the text is sent encoded, and the server trims it
		sv.setQuery("手机 ", true);
		settle();
		assertEquals(2, results.getAdapter().getCount());

		// The text is set without being submitted, and choosing suggestion 1 switches the search
		// to shops. Until the reply is in, the adapter still holds the last product rows.
		sv.setQuery("鲜果", false);
		s.onSuggestionClick(1);
		// until the shops arrive, the list still shows the products, and the reverse
		assertEquals("手机数据线", text(results.getAdapter().getView(0, null, results), R.id.product_name));
		settle();
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("鲜果时光水果店", text(results.getAdapter().getView(0, null, results), R.id.product_name));
		results.performItemClick(null, 0, 0);
		Intent shop = shadowOf(s).getNextStartedActivity();
		assertEquals(SellerMemberActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("m2", shop.getStringExtra("merchantId"));

		// Submitting again switches back to products, but before settle the list still holds the
		// shop, and a click on it still opens the shop screen. Only after settle does the kiwi row
		// return.
		sv.setQuery("猕猴", true);
		assertEquals("鲜果时光水果店", text(results.getAdapter().getView(0, null, results), R.id.product_name));
		results.performItemClick(null, 0, 0);
		assertEquals(SellerMemberActivity.class.getName(), next(s));
		settle();
		assertEquals("周至猕猴桃", text(results.getAdapter().getView(0, null, results), R.id.product_name));
	}

	@Test
	public void praiseNeedsLoginAndRaisesCount() {
		AroundMainActivity a = startHome();
		TextView like = (TextView) card(a, 0).findViewById(R.id.btn_like);
		// As a guest the click only shows the log-in toast. Once a user id is set, the same card
		// view sends the praise and raises both its label and the adapter item from 6 to 7.
		like.performClick();
		assertEquals("请先登录", toast());

		AroundApplication.getSettings().setUserId("u1");
		like.performClick();
		settle();
		assertEquals("点赞成功", toast());
		assertEquals("+7", like.getText().toString());
		assertEquals(7, products(a).getItem(0).getPraise());
	}

	@Test
	public void topicAndReplyAppearInCommentDialog() {
		// The user is set before the screen starts, so the comment dialog opens for a logged-in
		// member.
		AroundApplication.getSettings().setUserId("u1");
		AroundMainActivity a = startHome();
		card(a, 0).findViewById(R.id.btn_pinglun).performClick();
		settle();
		Dialog d = ShadowDialog.getLatestDialog();
		// The input box is the first child of the comment row. Sending while it is empty shows the
		// please-enter-content toast.
		EditText input = (EditText) ((LinearLayout) d.findViewById(R.id.linear_comment)).getChildAt(0);
		View send = d.findViewById(R.id.btn_send_comment);
		send.performClick();
		assertEquals("请输入内容", toast());

		input.setText("苹果很甜");
		send.performClick();
		settle();
		assertEquals("评论添加成功", toast());
		ExpandableListView lv = (ExpandableListView) d.findViewById(R.id.lv_comment);
		ExpandableListAdapter topics = lv.getExpandableListAdapter();
		// After the topic is added, the list holds one group, with the poster's name taken from
		// account u1.
		assertEquals(1, topics.getGroupCount());
		View topic = topics.getGroupView(0, false, null, lv);
		assertEquals("苹果很甜", text(topic, R.id.group_tv_comment));
		assertEquals("小明", text(topic, R.id.group_tv_username));

		// The reply link opens a small dialog, and choosing reply there puts the topic author's
		// name into the input hint. The next send adds a child under topic 0 and sets the count
		// label to 1.
		topic.findViewById(R.id.group_tv_topic_huifub).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply_topic).performClick();
		assertEquals("@小明：", input.getHint().toString());
		input.setText("谢谢");
		send.performClick();
		settle();
		assertEquals("评论回复成功", toast());
		assertEquals(1, topics.getChildrenCount(0));
		assertEquals("谢谢", text(topics.getChildView(0, 0, true, null, lv), R.id.tv_comment));
		assertEquals("1", text(d.getWindow().getDecorView(), R.id.tv_comment_count));

		// a topic list that comes back empty after the rows are shown leaves them as they are
		Comments again = new Comments(products(a).getItem(0).getProductId(), a);
		// A second dialog is shown for the same product and loads its one topic. Asking afterwards
		// for product none brings an empty list, and both the shown group count and getListSise
		// stay at 1.
		again.showCommentDialog(new ArrayList<String>(), 480, 800, 0);
		settle();
		ExpandableListView rows = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_comment);
		assertEquals(1, rows.getExpandableListAdapter().getGroupCount());
		again.listTopicsOf("none");
		settle();
		assertEquals(1, rows.getExpandableListAdapter().getGroupCount());
		assertEquals(1, again.getListSise());
	}

	/** The comment dialog, able to ask for another product's topics (an empty list). */
	static class Comments extends CommentDialog {
		Comments(String productId, Activity context) {
			super(productId, context);
		}

		/**
		 * Calls the inherited requestComment with the action listcomment and the given id, and
		 * passes null for the last two arguments.
		 */
		void listTopicsOf(String productId) {
			requestComment("listcomment", productId, null, null);
		}
	}

	@Test
	public void drawerRoutesByUserType() {
		// Without a login each drawer entry still opens its screen. Only the notice entry refuses,
		// with a toast, and starts nothing.
		AroundMainActivity guest = startHome();
		click(guest, R.id.menuleftfragment_username_tv);
		assertEquals(LoginActivity.class.getName(), next(guest));
		click(guest, R.id.menuleftfragment_homepage_linelayout);
		assertEquals(PersonCenterActivity.class.getName(), next(guest));
		click(guest, R.id.menuleftfragment_order_linelayout);
		assertEquals(PanningActivity.class.getName(), next(guest));
		click(guest, R.id.menuleftfragment_mymoney_linearlayout);
		assertEquals(CaptureActivity.class.getName(), next(guest));
		click(guest, R.id.menuleftfragment_inform_linelayout);
		assertEquals("暂时只对商家开放……", toast());
		assertNull(next(guest));
		click(guest, R.id.menuleftfragment_feedback_linelayout);
		assertEquals(FeedbackActivity.class.getName(), next(guest));
		click(guest, R.id.menuleftfragment_setting_linelayout);
		assertEquals(SettingActivity.class.getName(), next(guest));
		click(guest, R.id.button_floating_action);
		assertEquals(ShoppingCarActivity.class.getName(), next(guest));

		// A member is sent to the same person centre as a guest. The merchant gets a new home
		// screen, which shows the seller-centre label and hides the cart button. There, home,
		// notice and name lead to the seller screens.
		AroundApplication.getSettings().setUserId("u1");
		AroundApplication.getSettings().setUserTypt("MEMBER");
		click(guest, R.id.menuleftfragment_homepage_linelayout);
		assertEquals(PersonCenterActivity.class.getName(), next(guest));

		AroundApplication.getSettings().setUserId("u2");
		AroundApplication.getSettings().setUserTypt("MERCHANT");
		AroundMainActivity merchant = startHome();
		assertEquals("卖家中心", text(merchant.getWindow().getDecorView(), R.id.menuleftfragment_homepage_tv));
		assertEquals(View.GONE, merchant.findViewById(R.id.button_floating_action).getVisibility());
		click(merchant, R.id.menuleftfragment_homepage_linelayout);
		assertEquals(SellerCenterActivity.class.getName(), next(merchant));
		click(merchant, R.id.menuleftfragment_inform_linelayout);
		assertEquals(TongZhiActivity.class.getName(), next(merchant));
		click(merchant, R.id.menuleftfragment_username_tv);
		assertEquals(SellerInfoActivity.class.getName(), next(merchant));
	}

	@Test
	public void backTwiceLeavesApp() {
		AroundMainActivity a = startHome();
		// The first BACK only shows the press-again toast. The second, with no time advanced
		// between the two, finishes the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次BACK退出周围APP", toast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void classifyScreenReturnsPickedCategory() {
		ClassifyActivity c = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
		((ListView) c.findViewById(R.id.classifyactivity_left_lv)).performItemClick(null, 2, 0);
		ListView right = (ListView) c.findViewById(R.id.classifyactivity_right_lv);
		assertEquals("KTV", right.getAdapter().getItem(0));
		right.performItemClick(null, 0, 0);
		assertEquals("选择了KTV", toast());
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals("KTV", shadowOf(c).getResultIntent().getStringExtra("classify_text"));
	}
}
