/*
 * Edits a delivery address. Started with an "address" extra, it prefills the form and later sends
 * a modify request; without one it sends a create request. Province, city and county are each
 * picked in ProvincesCityCountyActivity, started for a result with one request code per level, and
 * each result fills its level and clears the levels below. Saving validates the form, builds a
 * command name plus parameter map and runs it on PersonAsyncTask. On a successful reply the
 * activity returns RESULT_OK and finishes.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.entity.adress.Area;
import com.xa.bwaround.entity.adress.City;
import com.xa.bwaround.entity.adress.Provinces;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.user.Address;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新增/编辑收货地址，省市区在ProvincesCityCountyActivity中选择
 */
public class AddAddressActivity extends BaseActivity {

	/**
	 * Request codes that tell onActivityResult which level the picker returned.
	 */
	private static final int SHENG = 1, SHI = 2, QU = 3;

	private ActionBar mActionBar;
	private EditText mName, mPhone, mDetail;
	private TextView mProvince, mCity, mCounty, mSave;
	// 编辑时传入的地址，新增时为null
	private Address mAddress;
	/**
	 * Id of the chosen province, required before the city picker opens; only a province result
	 * sets it, so an address opened for editing starts without one.
	 */
	private String mProvinceId;
	/**
	 * Values the picker returned under "currentP", passed back as "position" when the same level
	 * opens again; reset to "" whenever a higher level changes.
	 */
	private String shengP = "", shiP = "", quP = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress_activity);
		// Read before initViews because the action bar title depends on it; null, when no address
		// was passed, means adding.
		mAddress = (Address) getIntent().getSerializableExtra("address");
		initViews();
		if (mAddress != null) {
			mName.setText(mAddress.getUserName());
			mPhone.setText(mAddress.getPhone());
			mProvince.setText(mAddress.getProvince());
			mCity.setText(mAddress.getCity());
			mCounty.setText(mAddress.getCounty());
			mDetail.setText(mAddress.getDetail());
		}
		// One listener serves the three pickers and the save button, switching on the view id.
		MyListener listener = new MyListener();
		mProvince.setOnClickListener(listener);
		mCity.setOnClickListener(listener);
		mCounty.setOnClickListener(listener);
		mSave.setOnClickListener(listener);
	}

	private void initViews() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(mAddress == null ? "新增地址" : "编辑地址");
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mName = (EditText) findViewById(R.id.addaddress_name_et);
		mPhone = (EditText) findViewById(R.id.addaddress_phone_et);
		mDetail = (EditText) findViewById(R.id.addaddress_detail_et);
		mProvince = (TextView) findViewById(R.id.addaddress_province_tv);
		mCity = (TextView) findViewById(R.id.addaddress_city_tv);
		mCounty = (TextView) findViewById(R.id.addaddress_county_tv);
		mSave = (TextView) findViewById(R.id.addaddress_save_tv);
	}

	class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AddAddressActivity.this, ProvincesCityCountyActivity.class);
			switch (v.getId()) {
			case R.id.addaddress_province_tv:
				intent.putExtra("type", "sheng");
				intent.putExtra("position", shengP);
				startActivityForResult(intent, SHENG);
				break;
			case R.id.addaddress_city_tv:
				// The city picker is keyed by the province id, while the county picker below needs
				// only the city name text.
				if (TextUtils.isEmpty(mProvinceId)) {
					Toast.makeText(AddAddressActivity.this, "请先选择省份……", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("type", "shi");
				intent.putExtra("provinceId", mProvinceId);
				intent.putExtra("position", shiP);
				startActivityForResult(intent, SHI);
				break;
			case R.id.addaddress_county_tv:
				if (TextUtils.isEmpty(mCity.getText())) {
					Toast.makeText(AddAddressActivity.this, "请先选择城市……", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("type", "qu");
				intent.putExtra("cityName", mCity.getText().toString());
				intent.putExtra("position", quP);
				startActivityForResult(intent, QU);
				break;
			case R.id.addaddress_save_tv:
				saveAddress();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// 改了上一级就清空下一级
		if (requestCode == SHENG) {
			Provinces provinces = (Provinces) data.getSerializableExtra("sheng_obj");
			mProvinceId = provinces.getId();
			mProvince.setText(provinces.getName());
			shengP = data.getStringExtra("currentP");
			mCity.setText("");
			mCounty.setText("");
			shiP = "";
			quP = "";
		} else if (requestCode == SHI) {
			mCity.setText(((City) data.getSerializableExtra("shi_obj")).getName());
			shiP = data.getStringExtra("currentP");
			mCounty.setText("");
			quP = "";
		} else if (requestCode == QU) {
			mCounty.setText(((Area) data.getSerializableExtra("qu_obj")).getName());
			quP = data.getStringExtra("currentP");
		}
	}

	private void saveAddress() {
		String name = mName.getText().toString().trim();
		String phone = mPhone.getText().toString().trim();
		String detail = mDetail.getText().toString().trim();
		// Checks run in the order name, phone, region, detail; the first failure shows its toast
		// and stops the save.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "收货人不能为空……", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "联系电话不能为空……", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mProvince.getText()) || TextUtils.isEmpty(mCity.getText()) || TextUtils.isEmpty(mCounty.getText())) {
			Toast.makeText(this, "请选择省市区……", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(detail)) {
			Toast.makeText(this, "详细地址不能为空……", Toast.LENGTH_SHORT).show();
			return;
		}
		// The request list holds the command name first and the parameter map second; addressId is
		// added only when editing.
		ArrayList<Object> list = new ArrayList<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", AroundApplication.getSettings().getUserId());
		map.put("userName", name);
		map.put("phone", phone);
		map.put("province", mProvince.getText().toString());
		map.put("city", mCity.getText().toString());
		map.put("county", mCounty.getText().toString());
		map.put("detail", detail);
		if (mAddress == null) {
			list.add("createaddress");
		} else {
			map.put("addressId", mAddress.getAddressId());
			list.add("modifyaddress");
		}
		list.add(map);
		if (!NetworkUtil.isNetworkAvailable()) {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is closed in onPostExecute whatever the reply is.
		showDialog("拼命提交中...");
		try {
			new PersonAsyncTask() {
				@Override
				protected void onPostExecute(Object result) {
					Lg.e("info", "codeString--->" + getCodeString());
					closeDialog();
					ActionJsonBean isSuccess = (ActionJsonBean) result;
					// Success needs a non-null reply, its success flag and code "200"; only then
					// does RESULT_OK make AddressManageActivity reload its list.
					if (isSuccess != null && isSuccess.isSuccess() && "200".equals(isSuccess.getCode())) {
						AroundUtilToast.showStringToast(AddAddressActivity.this, isSuccess.getMessage());
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(AddAddressActivity.this, "保存地址失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Home finishes the activity without saving.
		return super.onOptionsItemSelected(item);
	}
}
