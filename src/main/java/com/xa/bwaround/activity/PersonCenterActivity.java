/*
 * Presents the personal center: a header with the user's photo, user name, nickname and city when
 * logged in, or a login prompt otherwise, plus rows and counters that open other screens. initView
 * binds every view and picks which header to show by calling Tools.isLogin once during onCreate.
 * addListeners then attaches a MyListeners to each clickable view. MyListeners checks login again
 * on every tap and either sends the user to LoginActivity, closing this screen, or starts the
 * screen that matches the tapped view's id.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.xa.bwaround.utils.Tools;

/**
 * 个人用户中心
 * 
 */
public class PersonCenterActivity extends BaseActivity{
	private ActionBar mActionBar;
	private ImageLoader imageLoader;
	
	private RelativeLayout mAllOrders;//全部订单
	private RelativeLayout mMyProperty;//我的财产
	private RelativeLayout mMyCollect;//我的收藏
	private RelativeLayout mMyReviews;//我的点评
	private RelativeLayout mLookRecord;//浏览记录
	private RelativeLayout mAddressManager;//地址管理
	/**
	 * Status counters for orders to pay, to receive and to appraise; each one opens its own list
	 * screen.
	 */
	private TextView mPay,mHuo,mPingJia;
	/**
	 * Both of these views sit in the header layout but are hidden in initView.
	 */
	private TextView introduction;
	private TextView lianxishangjia;
	private RelativeLayout mFoundRecord;//资金记录
	private LinearLayout mLoginLinelayout;//登录布局
	private ImageView mLogin;//点击登录
	private RelativeLayout mHeadRelayout;
	private CircleImageView mUserPhoto;
	private TextView mUserName;
	private TextView mNiceName;
	private TextView mCityName;
	/**
	 * Bound to this activity; showHeadData uses it to load the user's photo into mUserPhoto.
	 */
	private CreateUserPhoto mUserHeadPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcenter_activity);
		initView();
		addListeners();
	}
	/**   
	 *    添加监听器
	 */
	private void addListeners() {
		// Each view gets its own MyListeners instance; the class has no fields, so they all behave
		// the same as one shared instance would.
		mAllOrders.setOnClickListener(new MyListeners());
		mMyProperty.setOnClickListener(new MyListeners());
		mMyCollect.setOnClickListener(new MyListeners());
		mMyReviews.setOnClickListener(new MyListeners());
		mLookRecord.setOnClickListener(new MyListeners());
		mAddressManager.setOnClickListener(new MyListeners());
		mLogin.setOnClickListener(new MyListeners());
		mPay.setOnClickListener(new MyListeners());
		mHuo.setOnClickListener(new MyListeners());
		mPingJia.setOnClickListener(new MyListeners());
		mFoundRecord.setOnClickListener(new MyListeners());
	}
	/**   
	 * 初始化控件是否显示
	 */
	private void initView() {
		//设置自定义的背景、选中样式   
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));  
		mActionBar=getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("个人用户中心");
		imageLoader = ImageLoader.getInstance();
		mUserHeadPhoto = new CreateUserPhoto(PersonCenterActivity.this);
		mAllOrders=(RelativeLayout) findViewById(R.id.personcenter_allorder_relayout);
		mMyProperty=(RelativeLayout) findViewById(R.id.personcenter_myproperty_relayout);
		mMyCollect=(RelativeLayout) findViewById(R.id.personcenter_mycollect_relayout);
		mMyReviews=(RelativeLayout) findViewById(R.id.personcenter_myreviews_relayout);
		mLookRecord=(RelativeLayout) findViewById(R.id.personcenter_lookrecord_relayout);
		mAddressManager=(RelativeLayout) findViewById(R.id.personcenter_addressmanager_relayout);
		mFoundRecord=(RelativeLayout)findViewById(R.id.personcenter_fundrecord_relayout);
		introduction=(TextView) findViewById(R.id.member_headview_introduction);
		introduction.setVisibility(View.GONE);
		lianxishangjia=(TextView) findViewById(R.id.member_headview_lianxishangjia);
		lianxishangjia.setVisibility(View.GONE);
		mLogin=(ImageView)findViewById(R.id.personcenter_login_img);//点击登录
		mHeadRelayout=(RelativeLayout) findViewById(R.id.personcenter_headview_reayout);
		mLoginLinelayout=(LinearLayout) findViewById(R.id.personcenter_headview_login_linelayout);
		mPay=(TextView) findViewById(R.id.personcenter_daifukuan_tv);
		mHuo=(TextView) findViewById(R.id.personcenter_daishouhuo_tv);
		mPingJia=(TextView) findViewById(R.id.personcenter_daipingjia_tv);
		mUserPhoto=(CircleImageView) findViewById(R.id.personcenter_userphoto_img);
		mUserName=(TextView) findViewById(R.id.personcenter_username_tv);
		mNiceName=(TextView) findViewById(R.id.personcenter_nicename_tv);
		mCityName=(TextView) findViewById(R.id.personcenter_cityname_tv);
		//登录判断头部快速登录界面是否显示
		if (Tools.isLogin(PersonCenterActivity.this)) {
			mHeadRelayout.setVisibility(View.VISIBLE);
			mLoginLinelayout.setVisibility(View.GONE);
			showHeadData();
		}else {
			mLoginLinelayout.setVisibility(View.VISIBLE);
			mHeadRelayout.setVisibility(View.GONE);
		}
	}
	/**   
	 * 显示头部数据
	 */
	private void showHeadData() {
		// Only called when logged in; the names come from the app settings and the city from
		// AroundApplication.address.
		mUserHeadPhoto.loadImage(imageLoader, mUserPhoto, null);
		mUserName.setText(AroundApplication.getSettings().getUserName());
		mNiceName.setText(AroundApplication.getSettings().getNickName());
		mCityName.setText(AroundApplication.address);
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
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 类说明：个人中心内部监听器
	 */
	class MyListeners implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Stays null only if the id matches no case; each of the eleven views registered in
			// addListeners has a case below, so startActivity gets an intent for all of them.
			Intent intent=null;
			//未登录先去登录
			if (!Tools.isLogin(PersonCenterActivity.this)) {
				Toast.makeText(PersonCenterActivity.this, "请您登录……", Toast.LENGTH_SHORT).show();
				intent=new Intent(PersonCenterActivity.this, LoginActivity.class);
				startActivity(intent);
				// Finishing here removes the personal center from the back stack, so leaving the
				// login screen does not return to it.
				finish();
			}else {
				switch (v.getId()) {
				case R.id.personcenter_login_img:
					// Reached only when logged in, although initView shows mLogin only when logged
					// out.
					intent=new Intent(PersonCenterActivity.this, LoginActivity.class);
					break;
				case R.id.personcenter_daifukuan_tv://待付款
					intent=new Intent(PersonCenterActivity.this, PersonPayActivity.class);
					break;
				case R.id.personcenter_daishouhuo_tv://待收货
					// The pending-receipt and all-orders entries open the same PersonAllOrder
					// screen, told apart by the "type" extra: "huo" here, "order" for all orders.
					intent=new Intent(PersonCenterActivity.this, PersonAllOrder.class);
					intent.putExtra("type", "huo");
					break;
				case R.id.personcenter_daipingjia_tv://待评价
					intent=new Intent(PersonCenterActivity.this, PersonAppraiseActivity.class);
					break;	
				case R.id.personcenter_allorder_relayout://全部订单
					intent=new Intent(PersonCenterActivity.this, PersonAllOrder.class);
					intent.putExtra("type", "order");
					break;
				case R.id.personcenter_myproperty_relayout://我的财产
					intent=new Intent(PersonCenterActivity.this, MyPropertyActivity.class);
					break;
				case R.id.personcenter_fundrecord_relayout://资金记录
					intent=new Intent(PersonCenterActivity.this, PersonFundActivity.class);
					break;
				case R.id.personcenter_mycollect_relayout://我的收藏
					intent=new Intent(PersonCenterActivity.this, PersonAllCollect.class);
					break;
				// This is the mMyReviews row; it opens MyPersonalInformation.
				case R.id.personcenter_myreviews_relayout://个人信息
					intent=new Intent(PersonCenterActivity.this, MyPersonalInformation.class);
					break;
				case R.id.personcenter_lookrecord_relayout://浏览记录
					intent=new Intent(PersonCenterActivity.this, LookRecordActivity.class);
					break;
				case R.id.personcenter_addressmanager_relayout://地址管理
					intent=new Intent(PersonCenterActivity.this, AddressManageActivity.class);
					break;

				}
				startActivity(intent);
			}
			
		}
		
	}
}
