/*
 * Exercises the shop page, SellerMemberActivity, for three merchants: m1 has products in two
 * categories, m9's products do not load, and m2 is the one favourited. The local open() builds the
 * page with a merchantId extra and settles, so the merchant and product requests finish before any
 * assertion. The tests follow a product click and the introduction link, rebuild the page after
 * recreation, check the failure toast when sharing an unloaded shop, and check that favouriting
 * requires a login.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.xa.bwaround.activity.ProductInfoActivity;
import com.xa.bwaround.activity.SellerJianJieActivity;
import com.xa.bwaround.activity.SellerMemberActivity;
import com.xa.bwaround.customview.CustomScrollView;
import com.xa.bwaround.entity.business.Product;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 and 15 (shop): the shop page, its category tabs, its introduction and its favourite. */
public class ShopTest extends ServerTestBase {

	/**
	 * Unlike ServerTestBase.open, this does not make the activity visible; settle() waits for its
	 * background loads.
	 */
	static SellerMemberActivity open(String merchantId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SellerMemberActivity.class);
		i.putExtra("merchantId", merchantId);
		SellerMemberActivity a = Robolectric.buildActivity(SellerMemberActivity.class, i).setup().get();
		settle();
		return a;
	}

	@Test
	public void job14_shopPageTabsAndIntroduction() {
		SellerMemberActivity a = open("m1");
		assertEquals("老孙家", text(a, R.id.personcenter_username_tv));
		ViewPager pager = (ViewPager) a.findViewById(R.id.sellermember_showpager_vp);
		// Two categories give two pages, and the tab order is not fixed, so either order passes.
		assertEquals(2, pager.getAdapter().getCount());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sellermember_tabstrip)).getChildAt(0);
		String titles = ((TextView) tabs.getChildAt(0)).getText() + "," + ((TextView) tabs.getChildAt(1)).getText();
		assertTrue(titles, titles.equals("小吃,饮品") || titles.equals("饮品,小吃"));
		GridView grid = (GridView) pager.findViewById(R.id.sellermember_productshow_gv);
		assertEquals(2, grid.getAdapter().getCount());
		String id = ((Product) grid.getAdapter().getItem(1)).getProductId();
		// The product id is read from the adapter's item at position 1, and the started intent
		// must carry that same id.
		grid.performItemClick(null, 1, 0);
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(id, product.getStringExtra("productId"));

		a.findViewById(R.id.member_headview_introduction).performClick();
		Intent intro = shadowOf(a).getNextStartedActivity();
		assertEquals(SellerJianJieActivity.class.getName(), intro.getComponent().getClassName());
		// The introduction screen is built from the intent the shop page started, so it gets that
		// page's extras.
		SellerJianJieActivity j = Robolectric.buildActivity(SellerJianJieActivity.class, intro).setup().get();
		settle();
		assertEquals("百年老店，泡馍肉夹馍", text(j, R.id.sellerjianjie_profile_tv));

		// a page whose products did not load (no grid) scrolls past its header and is let go
		Intent none = new Intent(RuntimeEnvironment.getApplication(), SellerMemberActivity.class).putExtra("merchantId", "m9");
		CustomScrollView sv = (CustomScrollView) Robolectric.buildActivity(SellerMemberActivity.class, none).setup().visible().get()
				.findViewById(R.id.sellermember_custom_sellermemberlinelayout);
		settle();
		// A press at y=400 that moves to y=300 drags 100 px upward; the scroll then goes far past
		// the header.
		sv.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		sv.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		sv.scrollTo(0, 10000);
		assertEquals(1, sv.mState);
		// With no grid to hand the gesture to, lifting the finger leaves mState at the value it
		// had after the scroll.
		sv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals(1, sv.mState);
	}

	@Test
	public void job14_shopPageAfterRotationAndWithoutItsInfo() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SellerMemberActivity.class);
		i.putExtra("merchantId", "m1");
		ActivityController<SellerMemberActivity> c = Robolectric.buildActivity(SellerMemberActivity.class, i).setup();
		settle();
		// recreate() tears down and rebuilds the activity as a rotation does; the rebuilt pager
		// must again have both pages and a full grid.
		c.recreate();
		settle();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.sellermember_showpager_vp);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((GridView) pager.findViewById(R.id.sellermember_productshow_gv)).getAdapter().getCount());
		pager.setCurrentItem(1);

		SellerMemberActivity a = open("m9");
		// Resetting the toasts means toast() can only return the one raised by the share.
		ShadowToast.reset();
		menu(a, "分享");
		// The main looper's clock is advanced 300 ms, so any delayed work on it runs before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("加载数据失败，请稍后再试……", toast());
	}

	@Test
	public void job15_favouriteTheShop() throws Exception {
		SellerMemberActivity a = open("m2");
		// Without a login the favourite is refused; after loginMember it succeeds, and the
		// server's favourite list then contains m2.
		menu(a, "收藏");
		assertEquals("请先登录", toast());
		loginMember();
		menu(a, "收藏");
		assertEquals("收藏成功", toast());
		assertTrue(post("u1", "/client/favorites/merchant/list").toString().contains("m2"));
	}
}
