/*
 * Robolectric tests for the member's own screens: favourites, browsing history, profile editing,
 * avatar upload, assets and fund records. A member login runs before every test. Each test then
 * seeds data through the helper's post calls as user u1, opens a screen, and drives its views,
 * menu or returned results. It checks the rows, toasts and started Intents. Where the screen
 * changes data, it also reads the server's JSON afterwards to confirm that the change reached the
 * backend and not just the view.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.xa.bwaround.activity.AroundMainActivity;
import com.xa.bwaround.activity.ApplayCashActivity;
import com.xa.bwaround.activity.LookRecordActivity;
import com.xa.bwaround.activity.MyPersonalInformation;
import com.xa.bwaround.activity.MyPropertyActivity;
import com.xa.bwaround.activity.MyReviews;
import com.xa.bwaround.activity.PersonAllCollect;
import com.xa.bwaround.activity.PersonFundActivity;
import com.xa.bwaround.activity.SellerMemberActivity;
import com.xa.bwaround.activity.SetMyPersonalInformation;
import com.xa.bwaround.activity.SingleSelectConditionActivity;
import com.xa.bwaround.activity.UserDataActivity;
import com.xa.bwaround.utils.SharePreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 15 (the list), 23, 24, 25, 27 and 28: favourites, history, profile, avatar, assets, fund records. */
public class ProfileTest extends ServerTestBase {

	@Before
	public void login() {
		// Runs before each test, so every screen below opens from the member login that the base
		// class sets up.
		loginMember();
	}

	@Test
	public void job15_favouriteShopsAndProducts() throws Exception {
		// Seeds one favourite shop and one favourite product, so each tab of the screen is
		// expected to hold exactly one row.
		post("u1", "/client/favorites/merchant", "merchantId", "m1");
		post("u1", "/client/favorites/product", "productId", "p201");
		PersonAllCollect a = open(PersonAllCollect.class, null);
		ListView lv = (ListView) a.findViewById(R.id.personallcoller_showorders_lv);
		assertEquals(1, count(lv));
		assertEquals("老孙家泡馍馆", text(row(lv, 0), R.id.personallcollect_shop_item_shopname));
		// Position 1 rather than 0 is passed for the first row; the listener must map it back to
		// that favourite and pass its merchantId m1 on to the shop screen.
		lv.performItemClick(row(lv, 0), 1, 0);
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(SellerMemberActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("m1", shop.getStringExtra("merchantId"));

		// The product tab reuses the same ListView, so lv holds product rows after the switch;
		// settle runs before the rows are read.
		a.findViewById(R.id.personallcollect_checkedright_rb).performClick();
		settle();
		assertEquals("红富士苹果", text(row(lv, 0), R.id.personallcollect_product_item_productname));
		// Cancelling the only product favourite must toast and also remove its row, leaving the
		// tab empty.
		row(lv, 0).findViewById(R.id.personallcollect_product_canclecollect_tv).performClick();
		settle();
		assertEquals("已取消收藏", toast());
		assertEquals(0, count(lv));

		// Back on the shop tab, row 0 is the shop favourite again. Cancelling it is checked on
		// screen and on the server, whose merchant favourites list must then come back empty.
		a.findViewById(R.id.personallcollect_checkedleft_rb).performClick();
		row(lv, 0).findViewById(R.id.personallcollect_shop_item_cancelcollect).performClick();
		settle();
		assertEquals("已取消收藏", toast());
		assertEquals(0, count(lv));
		assertEquals(0, post("u1", "/client/favorites/merchant/list").getJSONArray("result").length());
	}

	@Test
	public void emptyListsSayWhich() throws Exception {
		// Only a product favourite exists, so the screen opens on the empty shop tab with its own
		// message while the product tab still shows its one row.
		post("u1", "/client/favorites/product", "productId", "p201");
		PersonAllCollect a = open(PersonAllCollect.class, null);
		assertEquals("您还没有收藏的店铺……", toast());
		a.findViewById(R.id.personallcollect_checkedright_rb).performClick();
		settle();
		assertEquals(1, count((ListView) a.findViewById(R.id.personallcoller_showorders_lv)));
		// Nothing was browsed or paid for, so the history and fund screens each toast their own
		// empty-list message.
		open(LookRecordActivity.class, null);
		assertEquals("您还没有浏览记录……", toast());
		open(PersonFundActivity.class, null);
		assertEquals("您还没有付款记录……", toast());
	}

	@Test
	public void job23_historyListedAndCleared() throws Exception {
		// p101 is browsed twice and p201 once. Repeats are grouped, so two rows are expected, and
		// the first row carries the count of 2.
		post("u1", "/client/browse/product/create", "productId", "p201");
		post("u1", "/client/browse/product/create", "productId", "p101");
		post("u1", "/client/browse/product/create", "productId", "p101");
		LookRecordActivity a = open(LookRecordActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.lookrecord_show_lv);
		assertEquals(2, count(lv));
		assertEquals("羊肉泡馍", text(row(lv, 0), R.id.lookrecord_product_jieshao_tv));
		assertEquals("2次", text(row(lv, 0), R.id.lookrecord_lookcount_tv));
		// Clearing from the options menu must empty the list at once and also empty the server's
		// browse list.
		menu(a, "清空");
		assertEquals(0, count(lv));
		assertEquals(0, post("u1", "/client/browse/product/list").getJSONArray("result").length());
	}

	@Test
	public void job24_profileShownAndEdited() throws Exception {
		UserDataActivity data = open(UserDataActivity.class, null);
		ExpandableListView elv = (ExpandableListView) data.findViewById(R.id.main_tab03_expandlistview);
		// Flat positions of the expandable list are clicked directly with a null view; position 0
		// must start the personal information screen.
		elv.performItemClick(null, 0, 0);
		assertEquals(MyPersonalInformation.class.getName(), next(data));
		// This click has no assertion of its own; the click at flat position 4 that follows must
		// lead to the reviews screen.
		elv.performItemClick(null, 2, 2);
		elv.performItemClick(null, 4, 1);
		assertEquals(MyReviews.class.getName(), next(data));

		MyPersonalInformation info = open(MyPersonalInformation.class, null);
		assertEquals("王小明", text(info, R.id.mypersonalinformation_username_tv));
		assertEquals("男", text(info, R.id.mypersonalinformation_showsex_tv));
		assertEquals("本科", text(info, R.id.mypersonalinformation_edu_select_tv));
		menu(info, "编辑");
		// The edit screen is built from the Intent that the info screen started, so any extras it
		// passes reach SetMyPersonalInformation.
		SetMyPersonalInformation set = open(SetMyPersonalInformation.class, shadowOf(info).getNextStartedActivity());
		EditText nick = (EditText) set.findViewById(R.id.setmypersonalinformation_nickname_et);
		assertEquals("小明", nick.getText().toString());
		nick.setText("明明");

		// The education picker is started for a result. Robolectric does not deliver results
		// between activities, so the picker is built from the same Intent and its result is fed
		// back by hand.
		set.findViewById(R.id.setmypersonalinformation_edu_tv).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(SingleSelectConditionActivity.class.getName(), pick.intent.getComponent().getClassName());
		SingleSelectConditionActivity sel = Robolectric.buildActivity(SingleSelectConditionActivity.class, pick.intent).setup().get();
		assertEquals("选择学历", text(sel, R.id.tv_single_select_title));
		((ListView) sel.findViewById(R.id.singleselectcondition_lv)).performItemClick(null, 3, 3);
		// Choosing index 3 and finishing must return RESULT_OK. The edit screen then shows that
		// degree, and getSelectP(0) remembers index 3.
		sel.findViewById(R.id.btn_single_finish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
		assertEquals("硕士", text(set, R.id.setmypersonalinformation_edu_tv));
		assertEquals(3, SetMyPersonalInformation.getSelectP(0));
		// cancel and back close the list and keep the choice
		for (int button : new int[] {R.id.btn_single_cancel, R.id.btn_single_back_parent}) {
			// Each fresh picker selects index 1 and then leaves by cancel or back. It finishes,
			// but getSelectP(0) stays at 3, so only the finish button commits a choice.
			sel = Robolectric.buildActivity(SingleSelectConditionActivity.class, pick.intent).setup().get();
			((ListView) sel.findViewById(R.id.singleselectcondition_lv)).performItemClick(null, 1, 1);
			sel.findViewById(button).performClick();
			assertTrue(sel.isFinishing());
			assertEquals(3, SetMyPersonalInformation.getSelectP(0));
		}

		// Saving must toast, finish the screen and leave the stored preference value "finish". The
		// server's user detail then shows the new degree and nickname, while the real name is
		// unchanged.
		set.findViewById(R.id.setmypersonalinformation_save_btn).performClick();
		settle();
		assertEquals("修改成功", toast());
		assertTrue(set.isFinishing());
		assertEquals("finish", SharePreferences.getSharePreferencesInformation(set));
		JSONObject user = post("u1", "/client/user/detail").getJSONObject("result");
		assertEquals("硕士", user.getString("degree"));
		assertEquals("明明", user.getString("nickName"));
		assertEquals("王小明", user.getString("realName"));
	}

	@Test
	public void job25_avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		// The home screen's bottom image opens a chooser dialog; item 0 asks for gallery content
		// with ACTION_GET_CONTENT.
		AroundMainActivity home = HomeTest.startHome();
		home.findViewById(R.id.iv_bottom).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// A gallery reply with a content URI makes the screen request a crop, with request code 3.
		shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(3, crop.requestCode);

		File photo = new File(Environment.getExternalStorageDirectory(), "imageloader/photo/headphoto.png");
		// the crop writes the head photo under the external storage directory
		String output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString();
		assertTrue(output, output.endsWith(Environment.getExternalStorageDirectory().getName() + "/imageloader/photo/headphoto.png"));
		// The parent folders are created first, because FileOutputStream fails if the directory
		// does not exist.
		photo.getParentFile().mkdirs();
		// a real picture: the screen now decodes the file the crop wrote
		byte[] png = Files.readAllBytes(new File("stubs/server/backend/p101.png").toPath());
		FileOutputStream out = new FileOutputStream(photo);
		out.write(png);
		out.close();
		// The crop result carries no data Intent, so the screen must read the file at the output
		// path itself and then upload it.
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, null);
		settle();
		// The file is removed after settle so that no head photo is left for later tests; the
		// upload is checked through the server below.
		photo.delete();
		assertEquals("头像修改成功", toast());
		String icon = post("u1", "/client/user/detail").getJSONObject("result").getString("icon");
		// The icon name must differ from the seeded u1.png, and the downloaded file must match the
		// written PNG byte for byte.
		assertNotEquals("u1.png", icon);
		InputStream in = new URL(server.getUrl() + "/download/" + icon).openStream();
		byte[] got = new byte[png.length];
		assertEquals(png.length, in.read(got));
		in.close();
		assertArrayEquals(png, got);
	}

	@Test
	public void job27_assetsTabsAndCashForm() {
		MyPropertyActivity a = open(MyPropertyActivity.class, null);
		ViewPager vp = (ViewPager) a.findViewById(R.id.myprogerty_showpager_vp);
		// The pager has three pages. Tapping the withdrawal-record label toasts its index 2 and
		// moves the pager to page 2.
		assertEquals(3, vp.getAdapter().getCount());
		a.findViewById(R.id.mypropertyactiviay_tixianrecord_tv).performClick();
		assertEquals("点击了2", toast());
		assertEquals(2, vp.getCurrentItem());
		// A ViewPager's child order does not follow page index, so every attached page is searched
		// for a list whose first item is the withdrawal-record entry.
		boolean shown = false;
		for (int i = 0; i < vp.getChildCount(); i++) {
			ListView page = (ListView) vp.getChildAt(i);
			shown |= page.getCount() > 0 && "提现记录0".equals(page.getItemAtPosition(0));
		}
		assertTrue(shown);
		// Top-up only toasts. The withdrawal action starts ApplayCashActivity, whose submit button
		// must be visible.
		a.findViewById(R.id.mypropertyactiviay_chongzhi_tv).performClick();
		assertEquals("开发中……", toast());
		a.findViewById(R.id.mypropertyactiviay_tixian_tv).performClick();
		assertEquals(ApplayCashActivity.class.getName(), next(a));
		ApplayCashActivity cash = open(ApplayCashActivity.class, null);
		assertEquals(View.VISIBLE, cash.findViewById(R.id.applaycash_submit_tv).getVisibility());
	}

	@Test
	public void job28_fundRecordsWithLoadMore() throws Exception {
		// One paid order gives one purchase record starting at ¥25. Asking for more finds no
		// further page, toasts, and keeps the single row.
		paidOrder(false, false);
		PersonFundActivity a = open(PersonFundActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.personfund_showorders_lv);
		assertEquals(1, count(lv));
		assertEquals("购买", text(row(lv, 0), R.id.personfund_item_type_tv));
		assertTrue(text(row(lv, 0), R.id.personfund_item_money_tv).startsWith("¥25"));
		a.onLoadMore();
		settle();
		assertEquals("没有更多付款记录可加载……", toast());
		assertEquals(1, count(lv));
	}
}
