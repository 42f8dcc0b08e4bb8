/*
 * Robolectric test of the address screens for the logged-in member. It covers the manage list, the
 * add and edit form with its province, city and county picker, the default tick, deletion, and the
 * cart's address line. Each step is checked against the server's own list from addresses(), which
 * is read apart from any screen. Screens are joined by hand: the started intent is taken with
 * getNextStartedActivity, and receiveResult hands the answer back, so each such step must follow
 * the click that started the screen.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xa.bwaround.activity.AddAddressActivity;
import com.xa.bwaround.activity.AddressManageActivity;
import com.xa.bwaround.activity.ProvincesCityCountyActivity;
import com.xa.bwaround.activity.ShoppingCarActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 26: list, add (region picker), edit, delete and set the default address; the cart shows the default. */
public class AddressTest extends ServerTestBase {

	@Before
	public void login() throws Exception {
		loginMember();
	}

	private static JSONArray addresses() throws Exception {
		return post("u1", "/client/user/address/list").getJSONArray("result");
	}

	/** Opens the region picker the form started, picks a row and hands the result back to the form. */
	private static void pick(Activity form, int position) {
		// Each call consumes one started intent, so it must follow the click on exactly one region
		// field; the right text view confirms the chosen row.
		Intent request = shadowOf(form).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(ProvincesCityCountyActivity.class, request).setup().get();
		ListView lv = (ListView) picker.findViewById(R.id.provinces_city_county_listview);
		lv.performItemClick(row(lv, position), position, 0);
		picker.findViewById(R.id.provinces_city_county_right_tv).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	@Test
	public void addEditDefaultDelete() throws Exception {
		// visible() attaches the screen so list rows can be read.
		ActivityController<AddressManageActivity> mc = Robolectric.buildActivity(AddressManageActivity.class).setup().visible();
		settle();
		AddressManageActivity manage = mc.get();
		// An empty list shows the no-address toast.
		assertEquals("您还没有添加收货地址……", toast());

		// add, picking 浙江省 / 杭州市 / 西湖区 from the region database
		manage.findViewById(R.id.addressmanage_add_tv).performClick();
		Intent addIntent = shadowOf(manage).getNextStartedActivity();
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
		type(add, R.id.addaddress_name_et, "王小明");
		type(add, R.id.addaddress_phone_et, "13800000001");
		type(add, R.id.addaddress_detail_et, "文三路1号");
		add.findViewById(R.id.addaddress_city_tv).performClick();
		// A city cannot be picked before a province.
		assertEquals("请先选择省份……", toast());
		add.findViewById(R.id.addaddress_province_tv).performClick();
		pick(add, 2);
		add.findViewById(R.id.addaddress_city_tv).performClick();
		pick(add, 0);
		add.findViewById(R.id.addaddress_county_tv).performClick();
		pick(add, 1);
		assertEquals("西湖区", ((TextView) add.findViewById(R.id.addaddress_county_tv)).getText().toString());
		add.findViewById(R.id.addaddress_save_tv).performClick();
		settle();
		assertTrue(add.isFinishing());
		// The form finishes with RESULT_OK, and the first address saved becomes the default.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		JSONArray list = addresses();
		assertEquals(1, list.length());
		assertEquals("浙江省杭州市西湖区文三路1号", list.getJSONObject(0).getString("province") + list.getJSONObject(0).getString("city")
				+ list.getJSONObject(0).getString("county") + list.getJSONObject(0).getString("detail"));
		assertTrue(list.getJSONObject(0).getBoolean("isdefault"));

		// A second address is made straight on the server. The form's result is then returned so
		// the manage list reloads to two rows.
		post("u1", "/client/user/address/create", "userName", "李四", "phone", "13800000002", "province", "陕西省",
				"city", "西安市", "county", "雁塔区", "detail", "小寨东路12号");
		shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, null);
		settle();
		ListView lv = (ListView) manage.findViewById(R.id.addressmanage_list_lv);
		assertEquals(2, lv.getAdapter().getCount());

		// edit the second address
		lv.performItemClick(row(lv, 1), 1, 0);
		Intent editIntent = shadowOf(manage).getNextStartedActivity();
		AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, editIntent).setup().get();
		// A row click opens the form filled with that address.
		assertEquals("李四", ((EditText) edit.findViewById(R.id.addaddress_name_et)).getText().toString());
		type(edit, R.id.addaddress_detail_et, "小寨东路99号");
		edit.findViewById(R.id.addaddress_save_tv).performClick();
		settle();
		// Index 1 in the server list is the edited address.
		assertEquals("小寨东路99号", addresses().getJSONObject(1).getString("detail"));
		shadowOf(manage).receiveResult(editIntent, Activity.RESULT_OK, null);
		settle();

		// make the second one the default; the cart shows it on return from the address screen
		ActivityController<ShoppingCarActivity> cc = Robolectric.buildActivity(ShoppingCarActivity.class).setup();
		settle();
		ShoppingCarActivity cart = cc.get();
		TextView cartAddress = (TextView) cart.findViewById(R.id.shoppingcar_address_tv);
		// The cart joins province, city, county and detail with '-' and shows the default address.
		assertEquals("浙江省-杭州市-西湖区-文三路1号", cartAddress.getText().toString());
		cart.findViewById(R.id.shoppingcar_change_sendaddress_relayout).performClick();
		assertEquals(AddressManageActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
		// Pausing and stopping the cart matches leaving it for the address screen.
		cc.pause().stop();

		// The tick image on a row makes it the default and clears the flag on the other.
		row(lv, 1).findViewById(R.id.addressmanage_duigou_img).performClick();
		settle();
		assertTrue(addresses().getJSONObject(1).getBoolean("isdefault"));
		assertFalse(addresses().getJSONObject(0).getBoolean("isdefault"));

		// Coming back to the cart reloads the address, now the new default with its edited detail.
		cc.restart().start().resume();
		settle();
		assertEquals("陕西省-西安市-雁塔区-小寨东路99号", cartAddress.getText().toString());

		// delete the first address through the check boxes
		manage.findViewById(R.id.addressmanage_del_tv).performClick();
		((CheckBox) row(lv, 0).findViewById(R.id.addressmanage_checkbox_cb)).setChecked(true);
		manage.findViewById(R.id.addressmanage_del_tv).performClick();
		settle();
		list = addresses();
		assertEquals(1, list.length());
		assertEquals("李四", list.getJSONObject(0).getString("userName"));
		// The list drops the row without any result being returned.
		assertEquals(1, lv.getAdapter().getCount());
	}
}
