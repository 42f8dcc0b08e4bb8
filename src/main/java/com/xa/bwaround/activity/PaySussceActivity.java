/*
 * Shows the receipt for a finished payment. onCreate binds the views, reads the "obj" intent extra
 * as a JSON string, then fills the screen. The amount, seller account and trade number come from
 * the JSON keys total_fee, seller_id and out_trade_no. The user name comes from the app settings,
 * and the time is the device clock. The action bar's up arrow closes the screen.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.customview.CircleImageView;
import com.xa.bwaround.utils.CreateUserPhoto;
import com.xa.bwaround.utils.Lg;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

//支付成功以后显示的界面
public class PaySussceActivity extends BaseActivity{

	private ImageLoader imageLoader;
	private CircleImageView mUserPhoto;
	private CreateUserPhoto mUserHeadPhoto;
	private TextView mUserName;
	private TextView mMoney;
	private TextView mOtherName;//对方名称
	private TextView mOtherZhangHu;//对方账户
	private TextView mCreateTime;//创建时间
	private TextView mNumber;//订单编号
	private ActionBar mActionBar;

	private String result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paysussce_activity);
		// initView must run first, because showDataForView writes into the views and uses
		// imageLoader and mUserHeadPhoto, which initView assigns.
		initView();
		result = getIntent().getStringExtra("obj");
		Lg.i("into", "PAYSUSSCE+result--->"+result);
		showDataForView();
	}
	
	
	private void showDataForView() {
		try {
			// A null or malformed extra throws here, so nothing is filled; a missing key throws at
			// its getString, which leaves the fields set before it filled and the later ones
			// blank.
			JSONObject obj = new JSONObject(result);
			mUserHeadPhoto.loadImage(imageLoader, mUserPhoto, null);
			mUserName.setText(AroundApplication.getSettings().getUserName());
			mMoney.setText(obj.getString("total_fee"));
			mOtherZhangHu.setText(obj.getString("seller_id"));
			// The time shown is when the screen is displayed, not a value from the payment JSON.
			mCreateTime.setText(getCreateTime());
			mNumber.setText(obj.getString("out_trade_no"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private String getCreateTime() {
		// Hours and minutes are joined by a dash, so 2:05 PM shows as 14-05.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH-mm");
		return sd.format(new Date(System.currentTimeMillis()));
	}
	
	private void initView() {
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("账单详情");
		imageLoader = ImageLoader.getInstance();
		mUserHeadPhoto = new CreateUserPhoto(this);
		
		mUserPhoto = (CircleImageView) findViewById(R.id.paysussce_userphoto_img);
		mUserName = (TextView) findViewById(R.id.paysussce_username_tv);
		mMoney = (TextView) findViewById(R.id.paysussce_paymoney_tv);
		mOtherName = (TextView) findViewById(R.id.paysussce_other_username_tv);
		mOtherZhangHu = (TextView) findViewById(R.id.paysussce_other_zhanghu_name_tv);
		
		mCreateTime = (TextView) findViewById(R.id.paysussce_order_createtiem_text_tv);
		mNumber = (TextView) findViewById(R.id.paysussce_order_ordernumber_text_tv);
		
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
		// After finishing on the up arrow, the item is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
}
