/*
 * Shows a seller's listed goods in a pull-to-load list whose 15 text rows are built locally. There
 * are no network requests. Images are loaded through the shared ImageLoader, and loading pauses
 * while the list scrolls. Refresh and load-more only stop the list's indicators. Leaving the
 * screen clears the image caches.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.SellerAllGuangGaoAdapter;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * @功能：商家版-显示所有广告
 */

public class SellerAllGuangGao extends BaseActivity implements XListView.IXListViewListener{
	private ActionBar mActionBar;
	private XListView mShowOrders;
	private ImageLoader mImageLoader;
	private SellerAllGuangGaoAdapter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellerallguanggao_activity);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		// Must run first, because initView assigns mImageLoader, which both setAdapter and
		// addListeners pass on.
		initView();
		setAdapter();
		addListeners();
	}
	
	/**
	 * @功能:设置监听事件
	 */
	private void addListeners() {
		// The two true flags pause image loading both while the list is dragged and while it
		// flings.
		mShowOrders.setOnScrollListener(new PauseOnScrollListener(mImageLoader,
				true, true));
	}

	/**
	 * @功能：设置Adapter
	 */
	private void setAdapter() {
		mAdapter = new SellerAllGuangGaoAdapter(this, getListData(), mImageLoader);
		mShowOrders.setAdapter(mAdapter);
	}
	private ArrayList<String>getListData(){
		ArrayList<String>list = new ArrayList<String>();
		// Builds 15 rows, from "第一天下0" through "第一天下14".
		for (int i = 0;i < 15; i++) {
			list.add("第一天下" + i);
		}
		return list;
	}
	/**
	 * @功能：初始化控件
	 */
	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("上架商品");
		
		mShowOrders = (XListView)findViewById(R.id.sellerallguanggao_showorders_lv);
		mShowOrders.setPullLoadEnable(true);
		mShowOrders.setXListViewListener(this);
	}
	
     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
    	 // The item is added without an id, so selecting it falls into the default branch of
    	 // onOptionsItemSelected and does nothing here.
    	 MenuItem add = menu.add("下架");
    	 add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	 
    	 return super.onCreateOptionsMenu(menu);
     }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		//actionbar返回按钮被点击
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
		// Neither refresh nor load-more fetches anything. Both only stop the list's indicators.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}
	
	/**
	 * @功能：更新时间显示
	 */
	private void onLoad() {
		mShowOrders.stopRefresh();
		mShowOrders.stopLoadMore();
		mShowOrders.setRefreshTime(new Date().toLocaleString());
	}
	
	@Override
	protected void onDestroy() {
		// Empties the universal loader's memory and disk caches, then the shared map of the
		// panning loader, before the activity is torn down.
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiskCache();
		com.xa.bwaround.panning.loader.ImageLoader.mShareMap.clear();
		super.onDestroy();
	}
}
