/*
 * Asset screen with three tabs over a three-page ViewPager, a cursor bar under the tabs, and
 * top-up and withdraw buttons. The tab TextViews are tagged 0 to 2 and kept in mViews in page
 * order. Clicking a tab selects its page and moves the cursor to the tab's screen x. Swiping moves
 * the cursor one slot per page change in onPageSelected. Both paths share pageIndex and
 * cursorIndex as the cursor slot. currentPosition holds the last selected page so that swipe
 * direction can be worked out, and isTvNoChick keeps a tab click from also triggering the swipe
 * step.
 */
package com.xa.bwaround.activity;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.R;
import com.xa.bwaround.activity.fragment.ViewPagerFragment;

import java.util.ArrayList;

public class MyPropertyActivity extends FragmentActivity {
	
	private ActionBar mActionBar;
	
	private TextView mMoney,mChongZhi,mTiXian;
	private ViewPager mViewPager;
	private ImageView ivCursor;
	private RelativeLayout mLayout;
	private TextView mGoldRecord,mTiXianID,mTiXianRecord;
	private ListView mLv;
	
	/**
	 * Tab views in index order, so that list index, tag and page position all match. It is used to
	 * recolour the tabs.
	 */
	private ArrayList<TextView> mViews = new ArrayList<TextView>();
	
	/**
	 * One third of the screen width in pixels. It is the cursor width and the assumed tab width
	 * used by setUpPosition.
	 */
	private int tvViewWidth;
	/**
	 * Page selected before the latest onPageSelected call.
	 */
	private int currentPosition = 0;
	/**
	 * pageIndex is the cursor slot after the latest move, and cursorIndex is the slot the next
	 * animation starts from.
	 */
	private int pageIndex;
	private int cursorIndex;
	
	/**
	 * Cleared only while a tab click calls setCurrentItem, so the onPageSelected call that this
	 * triggers skips the one-step cursor move.
	 */
	boolean isTvNoChick = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprogerty_activity);
		initView();
		setAdapter();
		addListeners();
	}
	
	 private void setAdapter() {
		 MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
		 mViewPager.setAdapter(adapter);
	 }
	 
	 /**
	  * Each page is a ViewPagerFragment built from its position. The count is fixed at 3 to match
	  * the three tabs.
	  */
	 class MyPagerAdapter extends FragmentStatePagerAdapter {
		 
		 public MyPagerAdapter(FragmentManager fm) {
			 super(fm);
		 }

		 @Override
		 public Fragment getItem(int position) {
			 return ViewPagerFragment.newInstance(position);
		 }

		 @Override
		 public int getCount() {
			 return 3;
		 }
	 }
	 
	 private void addListeners() {
		 mGoldRecord.setOnClickListener(new TvOnClickListener());
		 mTiXianID.setOnClickListener(new TvOnClickListener());
		 mTiXianRecord.setOnClickListener(new TvOnClickListener());
		 mChongZhi.setOnClickListener(new MyListeners());
		 mTiXian.setOnClickListener(new MyListeners());
		 
		 mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				@Override
				public void onPageSelected(int position) {
					// Since w is positive, comparing the two widths is the same as comparing page
					// indices. The cursor moves one slot per call, however far the page jumped.
					// Example with w=360, going from page 0 to page 1: pageIndex becomes 1 and
					// translationX animates from 0 to 360. If w is still 0 before layout, both
					// widths are 0 and the cursor does not move.
					int w = ivCursor.getWidth();
					int currentWidth = currentPosition * w;
					int positionWidth = position * w;
					if(isTvNoChick){
						if(currentWidth<positionWidth){
							if(pageIndex < 3){
								pageIndex++;
								ObjectAnimator.ofFloat(ivCursor, "translationX", cursorIndex*w, pageIndex*w).setDuration(300).start();
							    cursorIndex = pageIndex;
							}
						}else if(currentWidth>positionWidth){
							if(pageIndex > 0){
								pageIndex--;
								ObjectAnimator.ofFloat(ivCursor, "translationX", cursorIndex*w, pageIndex*w).setDuration(300).start();
								cursorIndex = pageIndex;
							}
						}
					}
					//chageTvColor
					currentPosition = position;
					// Every tab other than the selected one turns grey (0xff414141), and the
					// selected tab turns blue (0xff358DD8).
					for(int i=0;i<mViews.size();i++){
						if(i!=position){
							mViews.get(i).setTextColor(0xff414141);
						}
					}
					mViews.get(position).setTextColor(0xff358DD8);
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
	 }
	 
	 class TvOnClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				changeHeadCard(v);
			}
			
			private void changeHeadCard(View v) {
				isTvNoChick = false;
				// The tag is the Integer page index set in initView.
				int p = (Integer) v.getTag();
				Toast.makeText(MyPropertyActivity.this, "点击了"+p, Toast.LENGTH_SHORT).show();
				mViewPager.setCurrentItem(p);
				isTvNoChick = true;
				//改变动画
				int[] location = new int[2];
				// The tab's screen x sets the cursor slot through setUpPosition. The cursor is
				// then animated from its own screen x to that x over 1 ms, which is effectively a
				// jump.
				v.getLocationOnScreen(location);
				int x = location[0];
				setUpPosition(x);
				//动画
				ivCursor.getLocationOnScreen(location);
				int ivCursorX = location[0];
				ObjectAnimator.ofFloat(ivCursor, "translationX", ivCursorX, x).setDuration(1).start();
				//chageTvColor
				for(TextView tv : mViews){
					if(p != (Integer) tv.getTag()){
						tv.setTextColor(0xff414141);
					}
				}
				mViews.get(p).setTextColor(0xff358DD8);
			}
		}
	 
	 class MyListeners implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				// Dispatches by view id: withdraw opens ApplayCashActivity, and top-up only shows
				// an "in development" toast.
				switch (v.getId()) {
				case R.id.mypropertyactiviay_tixian_tv:
					Intent intent = new Intent(MyPropertyActivity.this,ApplayCashActivity.class);
					startActivity(intent);
					break;
				case R.id.mypropertyactiviay_chongzhi_tv:
					Toast.makeText(MyPropertyActivity.this, "开发中……", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	 
	 /**
	  * Swaps mLayout for mLv and fills the list with ten generated labels, numbered 0 to 9.
	  */
	 protected void setTiXianRecord() {
			mLayout.setVisibility(View.GONE);
			mLv.setVisibility(View.VISIBLE);
			ArrayList<String> list = new ArrayList<String>();
			for(int i=0;i<10;i++){
				list.add("提现记录"+i);
			}
			ArrayAdapter<String> tiXianAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
			mLv.setAdapter(tiXianAdapter);
		}

		protected void setGoldRecord() {
			mLayout.setVisibility(View.GONE);
			mLv.setVisibility(View.VISIBLE);
			ArrayList<String> list = new ArrayList<String>();
			for(int i=0;i<10;i++){
				list.add("淘金记录"+i);
			}
			ArrayAdapter<String> goldAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
			mLv.setAdapter(goldAdapter);
		}

		private void initView() {
			// Uses the platform ActionBar from getActionBar, because this class extends
			// FragmentActivity and not the support base activity.
			mActionBar = getActionBar();
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setTitle("我的资产");
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
			mMoney = (TextView) findViewById(R.id.mypropertyactiviay_money_tv);
			mChongZhi = (TextView) findViewById(R.id.mypropertyactiviay_chongzhi_tv);
			mTiXian = (TextView) findViewById(R.id.mypropertyactiviay_tixian_tv);
			
			mGoldRecord = (TextView) findViewById(R.id.mypropertyactiviay_goldrecord_tv);
			 mGoldRecord.setTag(0);
			 mViews.add(mGoldRecord);
				
			mTiXianID = (TextView) findViewById(R.id.mypropertyactiviay_tixianid_tv);
			mTiXianID.setTag(1);
			mViews.add(mTiXianID);
				
			mTiXianRecord = (TextView) findViewById(R.id.mypropertyactiviay_tixianrecord_tv);
			mTiXianRecord.setTag(2);
			mViews.add(mTiXianRecord);
			
			//初始化
			mViewPager = (ViewPager) findViewById(R.id.myprogerty_showpager_vp);
			ivCursor = (ImageView) findViewById(R.id.myprogerty_ivCursor_img);
			
			// Example: a screen 1080 pixels wide gives a cursor 360 pixels wide and 5 pixels high.
			int w = getResources().getDisplayMetrics().widthPixels / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, 5);
			ivCursor.setLayoutParams(params);
			tvViewWidth = w;
		}

	 /**
	  * Maps a screen x to a cursor slot. With tvViewWidth 360: x=0 gives 0, x=360 gives 1, and
	  * x=720 or more gives 2. Any other x, such as 400, leaves p at 0.
	  */
	 private void setUpPosition(int x){
		int p = 0;
		if(x==0){
			p=0;
		}else if(x ==tvViewWidth ){
			p=1;
		}else if(x >=tvViewWidth*2 ){
			p=2;
		}
		pageIndex = p;
		cursorIndex = p;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes this screen, and the call still falls through to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
