/*
 * Shows the profile text of one merchant, whose id arrives in the intent under
 * SellerMemberActivity.MERCHANTID. It fetches that merchant with the same seller_info_find request
 * the shop info screen uses.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.SellerAsyncTask;
import com.xa.bwaround.entity.business.Merchant;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;

/**
 * 商家简介界面
 */
public class SellerJianJieActivity extends BaseActivity {

	private TextView mProfile;
	private String merchantId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellerjianjie_activity);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("商家简介");
		mProfile = (TextView) findViewById(R.id.sellerjianjie_profile_tv);
		// If the extra is missing, merchantId is null, and that null is still placed as the
		// request list's second element.
		merchantId = getIntent().getStringExtra(SellerMemberActivity.MERCHANTID);
		Lg.e("info", "merchantId--->" + merchantId);
		getDataFromService();
	}

	private void getDataFromService() {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add("seller_info_find");
		list.add(merchantId);
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			new SellerAsyncTask() {
				@Override
				protected void onPostExecute(Object result) {
					// A mismatched key and a null result both give the same load-failed toast. The
					// dialog is closed last, after either branch.
					if ("seller_info_find".equals(getCodeString()) && result != null) {
						mProfile.setText(((Merchant) result).getProfile());
					} else {
						Toast.makeText(SellerJianJieActivity.this, "加载数据失败，请稍后再试……",
								Toast.LENGTH_SHORT).show();
					}
					closeDialog();
				}
			}.execute(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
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
