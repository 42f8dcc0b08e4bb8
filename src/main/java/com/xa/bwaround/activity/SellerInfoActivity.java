/*
 * Shows the signed-in merchant's own shop profile and opens its attestation and advertisement
 * screens. onCreate binds the views and row listeners, then requests the merchant with the stored
 * merchant id. The SellerAsyncTask callback passes a Merchant to showSellerInfo, which fills the
 * avatar, names, address, phone and profile. Nothing is cached, so each creation of the activity
 * fetches the data again.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.SellerAsyncTask;
import com.xa.bwaround.customview.CircleImageView;
import com.xa.bwaround.entity.business.Merchant;
import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;

/**
 * 商家自己的店铺信息
 */
public class SellerInfoActivity extends BaseActivity {

	private ActionBar mActionBar;
	private CircleImageView mPhoto;
	private TextView mName, mNiceName, mCity, mPhone, mProfile;
	private RelativeLayout mAttestation, mGuangGao;
	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellerinfo_activity);
		initView();
		addListeners();
		getDataFromService();
	}

	private void initView() {
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("店铺信息");
		imageLoader = ImageLoader.getInstance();
		mPhoto = (CircleImageView) findViewById(R.id.personcenter_userphoto_img);
		mName = (TextView) findViewById(R.id.personcenter_username_tv);
		mNiceName = (TextView) findViewById(R.id.personcenter_nicename_tv);
		mCity = (TextView) findViewById(R.id.personcenter_cityname_tv);
		mPhone = (TextView) findViewById(R.id.sellerinfo_phone_tv);
		mProfile = (TextView) findViewById(R.id.sellerinfo_profile_tv);
		mAttestation = (RelativeLayout) findViewById(R.id.sellerinfo_attestation_relayout);
		mGuangGao = (RelativeLayout) findViewById(R.id.sellerinfo_guanggao_relayout);
	}

	private void addListeners() {
		mAttestation.setOnClickListener(new MyListeners());
		mGuangGao.setOnClickListener(new MyListeners());
	}

	/**
	 * 获取商家信息
	 */
	private void getDataFromService() {
		// The request is the key seller_info_find followed by the merchant id string itself, not a
		// map. Without network only a toast is shown and no dialog is opened.
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			ArrayList<Object> list = new ArrayList<Object>();
			list.add("seller_info_find");
			list.add(AroundApplication.getSettings().getMerchantId());
			new SellerAsyncTask() {
				@Override
				protected void onPostExecute(Object result) {
					String codeString = getCodeString();
					Lg.e("info", "codeString--->" + codeString);
					// The dialog is closed before the key check, so it does not stay up even when
					// the reply is dropped.
					closeDialog();
					if ("seller_info_find".equals(codeString)) {
						showSellerInfo(result);
					}
				}
			}.execute(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	protected void showSellerInfo(Object result) {
		if (result != null) {
			// The result is cast straight to Merchant; a null result is the only failure this
			// method handles.
			Merchant merchant = (Merchant) result;
			// The avatar URL is built from SERVER_URL, then COMMON_MATERIAL, then the merchant's
			// icon path, and is loaded with the app-wide display options.
			imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL
					+ merchant.getIcon(), mPhoto, AroundApplication.options);
			// mName gets the short name, mNiceName the full merchant name, and mCity shows the
			// address.
			mName.setText(merchant.getShortName());
			mNiceName.setText(merchant.getMerchantName());
			mCity.setText(merchant.getAddress());
			mPhone.setText("联系电话：" + merchant.getPhone());
			mProfile.setText("店铺简介：" + merchant.getProfile());
		} else {
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A single class serves both rows by switching on the clicked view id. Each row gets its own
	 * instance, and the class holds no state.
	 */
	class MyListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sellerinfo_attestation_relayout:
				startActivity(new Intent(SellerInfoActivity.this, SellerAttestationActivity.class));
				break;
			case R.id.sellerinfo_guanggao_relayout:
				startActivity(new Intent(SellerInfoActivity.this, SellerAllGuangGao.class));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
