/*
 * Seller hub screen: a header with the user's photo, user name, nickname and city, plus nine
 * tappable areas that each open another seller screen or show a notice. onCreate must run initView
 * first, since showHeadData and addListeners both use the views, image loader and photo helper
 * that it assigns. Every area shares one kind of click handler, MyListeners, which dispatches on
 * the tapped view's id. The header is filled from the application's stored settings and refreshed
 * again in onRestart.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.customview.CircleImageView;
import com.xa.bwaround.utils.CreateUserPhoto;

/**
 * 商家卖家自己的信息
 *
 */
public class SellerCenterActivity extends BaseActivity {

	private RelativeLayout mAllOrders;
	private RelativeLayout mAllProducte;
	private RelativeLayout mShangJiaProduct;
	private RelativeLayout mAllComment;
	private RelativeLayout mSellerInfo;
	private LinearLayout mDaiFaHuo;
	private LinearLayout mDaiShouHuo;
	private LinearLayout mTuiKuan;
	private LinearLayout mZiJin;
	
	private ActionBar mActionBar;

	// 个人中心
	private TextView mUserName;
	private TextView mNiceName;
	private TextView mCityName;
	private CircleImageView mUserPhoto;
	private TextView introduction;
	private TextView lianxishangjia;

	private ImageLoader imageLoader; // 图片加载类
	private CreateUserPhoto mUserHeadPhoto; // 创建头像图片

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellercenter_activity);
		initView();
		showHeadData();
		addListeners();
	}

	/**
	 * 添加监听回调方法
	 */
	private void addListeners() {
		// Each view gets its own MyListeners instance; the class keeps no state, so every instance
		// behaves the same.
		mAllOrders.setOnClickListener(new MyListeners());
		mAllProducte.setOnClickListener(new MyListeners());
		mShangJiaProduct.setOnClickListener(new MyListeners());
		mAllComment.setOnClickListener(new MyListeners());
		mSellerInfo.setOnClickListener(new MyListeners());
		mDaiFaHuo.setOnClickListener(new MyListeners());
		mDaiShouHuo.setOnClickListener(new MyListeners());
		mTuiKuan.setOnClickListener(new MyListeners());
		mZiJin.setOnClickListener(new MyListeners());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("店铺用户中心");
		introduction = (TextView) findViewById(R.id.member_headview_introduction);
		introduction.setVisibility(View.GONE);
		lianxishangjia = (TextView) findViewById(R.id.member_headview_lianxishangjia);
		lianxishangjia.setVisibility(View.GONE);
		// imageLoader and mUserHeadPhoto are created here because showHeadData uses them right
		// after initView returns.
		imageLoader = ImageLoader.getInstance();
		mUserHeadPhoto = new CreateUserPhoto(this);
		
		// Each cast must match the view's type in sellercenter_activity, or it throws
		// ClassCastException at runtime.
		mAllOrders = (RelativeLayout) findViewById(R.id.sellercenter_allorder_linelayout);
		mAllProducte = (RelativeLayout) findViewById(R.id.sellercenter_allproduct_linelayout);
		mShangJiaProduct = (RelativeLayout) findViewById(R.id.sellercenter_shangjiaproducte_linelayout);
		mAllComment = (RelativeLayout) findViewById(R.id.sellercenter_allcomment_linelayout);
		mSellerInfo = (RelativeLayout) findViewById(R.id.sellercenter_myreviews_relayout);
		mDaiFaHuo = (LinearLayout) findViewById(R.id.sellercenter_daifahuo_linelayout);
		mDaiShouHuo = (LinearLayout) findViewById(R.id.sellercenter_daishouhuo_linelayout);
		mTuiKuan = (LinearLayout) findViewById(R.id.sellercenter_shouhou_linelayout);
		mZiJin = (LinearLayout) findViewById(R.id.sellercenter_mymoney_linelayout);
		
		mUserPhoto = (CircleImageView) findViewById(R.id.personcenter_userphoto_img);
		mUserName = (TextView) findViewById(R.id.personcenter_username_tv);
		mNiceName = (TextView) findViewById(R.id.personcenter_nicename_tv);
		mCityName = (TextView) findViewById(R.id.personcenter_cityname_tv);
	}
	
	/**
	 * 用户头像显示
	 */
	private void showHeadData() {
		mUserHeadPhoto.loadImage(imageLoader, mUserPhoto, null);
		// The name and nickname are read from the stored settings on each call, so calling again
		// picks up newer values.
		mUserName.setText(AroundApplication.getSettings().getUserName());
		mNiceName.setText(AroundApplication.getSettings().getNickName());
		// The city line shows the application-wide address field.
		mCityName.setText(AroundApplication.address);
	}
	
	/**
	 * 按钮监听回调方法
	 *
	 */
	class MyListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatch is by view id; an id without a case falls to default and does nothing.
			switch (v.getId()) {
			case R.id.sellercenter_daifahuo_linelayout:
				// intent is declared in this first case. Later cases reuse the name, but each one
				// assigns it before use, as Java requires.
				Intent intent = new Intent(SellerCenterActivity.this, SellerSendAndGetOrderActivity.class);
				// The daifahuo and daishouhuo areas open the same activity and differ only in this
				// type extra, send or get.
				intent.putExtra("type", "send");
				SellerCenterActivity.this.startActivity(intent);
				break;
			case R.id.sellercenter_daishouhuo_linelayout:
				intent = new Intent(SellerCenterActivity.this, SellerSendAndGetOrderActivity.class);
				intent.putExtra("type", "get");
				SellerCenterActivity.this.startActivity(intent);
				break;
			case R.id.sellercenter_shouhou_linelayout:
				// This area opens nothing; it only shows a notice.
				Toast.makeText(SellerCenterActivity.this, "暂未开启，退款请联系客服人员修理……", Toast.LENGTH_SHORT).show();
				break;
			case R.id.sellercenter_mymoney_linelayout:
				intent = new Intent(SellerCenterActivity.this,
						PersonFundActivity.class);
				SellerCenterActivity.this.startActivity(intent);
				break;
			case R.id.sellercenter_allorder_linelayout:
				intent = new Intent(SellerCenterActivity.this,
						SellerAllOrder.class);
				SellerCenterActivity.this.startActivity(intent);
				break;
			case R.id.sellercenter_shangjiaproducte_linelayout:
				intent = new Intent(SellerCenterActivity.this,
						SellerShangJiaProduct.class);
				SellerCenterActivity.this.startActivity(intent);
				break;
			case R.id.sellercenter_allproduct_linelayout:
				intent = new Intent(SellerCenterActivity.this,
						SellerAllProduct.class);
				SellerCenterActivity.this.startActivity(intent);
				break;
			case R.id.sellercenter_allcomment_linelayout:
				intent = new Intent(SellerCenterActivity.this,
						SellerAllComment.class);
				SellerCenterActivity.this.startActivity(intent);
				break;
			case R.id.sellercenter_myreviews_relayout:
				intent = new Intent(SellerCenterActivity.this,
						SellerInfoActivity.class);
				SellerCenterActivity.this.startActivity(intent);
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
			// Up closes this screen, and the event is still passed to the superclass.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onRestart() {
		// Re-reads the settings when the user returns to this stopped screen, so header values
		// changed elsewhere appear.
		showHeadData();
		super.onRestart();
	}
}
