/*
 * Shows the user's browse records, fetched from the server page by page, and lets the user clear
 * them. onCreate builds the list and its adapter, then requests page mPage. A pull-up load-more
 * requests productPage, and the menu's clear item sends a delete request. All three requests go
 * through allRequestAsync, which runs a BrowseAsyncTask and routes its result by code string to
 * showResultonView or cleanResult. isMore is set before a load-more request and read when the
 * reply arrives, to decide whether productPage advances and which empty-list message to show.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.LookRecordAdapter;
import com.xa.bwaround.asynctask.BrowseAsyncTask;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.record.BrowseProduct;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LookRecordActivity extends BaseActivity implements XListView.IXListViewListener{
	
	private ActionBar mActionBar;
	private XListView mShowListView;
	
	private LookRecordAdapter mBrowseAdapter;
	
	/**
	 * Page number and page size for the first request: page 1 with 10 records.
	 */
	int mPage = 1,mSize = 10;
	/**
	 * Page asked for by the next load-more. It starts at 2 because onCreate already requested page
	 * 1, and it advances only when a load-more returns a non-empty list.
	 */
	private int productPage = 2;
	
	/**
	 * True from the moment a load-more request is sent until showResultonView handles its reply.
	 */
	private boolean isMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookrecord_activity);
		initView();
		// The adapter must exist before the request is sent, because showResultonView writes into
		// mBrowseAdapter.
		setShopAdapter();
        getDataFromService();
	}

	/**
	 * Sends page, size and userId under the code "look_browse_key". Without a network it only
	 * shows a toast and sends nothing.
	 */
	private void getDataFromService() {
		if (NetworkUtil.isNetworkAvailable()) {
			ArrayList<Object> requests = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("page",mPage+"");
			map.put("size",mSize+"");
			map.put("userId", AroundApplication.getSettings().getUserId());
			// Request layout: the code string comes first and the parameter map second.
			// onPostExecute picks a handler by comparing getCodeString() with these codes.
			requests.add("look_browse_key");
			requests.add(map);
			allRequestAsync(requests);
		} else {
			Toast.makeText(LookRecordActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each call starts a new task. The dialog shown in onPreExecute is closed in onPostExecute
	 * before the result is handled.
	 */
	private void allRequestAsync(ArrayList<Object> requests) {
		new BrowseAsyncTask() {

			@Override
			protected void onPreExecute() {
				showDialog("拼命提交中...");
			}

			@Override
			protected void onPostExecute(Object result) {
				String codeString = getCodeString();
				Lg.e("info","codeString--->"+codeString);
				LookRecordActivity.this.closeDialog();
				// Any other code is ignored once the dialog is closed.
				if ("look_browse_key".equals(codeString)) {
					showResultonView(result);
				}else if("del_brose_key".equals(codeString)){
					cleanResult(result);
				}
			}
		}.execute(requests);
	}
	/**
	 * Empties the adapter only when the reply reports success with code "200". Any other reply
	 * shows a failure toast, and a null result does nothing.
	 */
	protected void cleanResult(Object result) {
		if(result != null){
			ActionJsonBean isSuccess = (ActionJsonBean) result;
			if(isSuccess != null && isSuccess.isSuccess() && isSuccess.getCode().equals("200")){
				mBrowseAdapter.removeAllData();
			}else{
				Toast.makeText(this, "清除记录失败……", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Example: a load-more for productPage 2 returns 10 records, so productPage becomes 3 and
	 * isMore goes back to false. If that load-more returns an empty list, isMore is reset and the
	 * "no more" toast appears. An empty first load shows the "no records yet" toast instead.
	 */
	protected void showResultonView(Object result) {
		if(result != null){
			ResultJsonBean resultjson = (ResultJsonBean)result;
			@SuppressWarnings("unchecked")
			ArrayList<BrowseProduct> list = (ArrayList<BrowseProduct>) resultjson.getResult();
			if(list != null && list.size() > 0){//数据不为空
				if(isMore){//上拉加载
					productPage++;
					isMore = false;
				}
				mBrowseAdapter.setListData(list);
			}else{
				if(isMore){
					isMore = false;
					Toast.makeText(LookRecordActivity.this, "没有更多记录可加载……", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(LookRecordActivity.this, "您还没有浏览记录……", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			Toast.makeText(LookRecordActivity.this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void setShopAdapter() {
		mBrowseAdapter = new LookRecordAdapter(LookRecordActivity.this, new ArrayList<BrowseProduct>());
		mShowListView.setAdapter(mBrowseAdapter);
	}

	private void initView() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("浏览记录");
		
		mShowListView = (XListView) findViewById(R.id.lookrecord_show_lv);
		// Enables the pull-up footer, which calls onLoadMore through the listener registered
		// below.
		mShowListView.setPullLoadEnable(true);
		mShowListView.setXListViewListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The clear item is matched by its title in onOptionsItemSelected, so both strings must
		// stay identical.
		menu.add("清空").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if("清空".equals(item.getTitle())){
			cleanBrowse();
			return true;
        }else{
	    	switch (item.getItemId()) {
	        case android.R.id.home:
	    		finish();
	    		break;
			}

			return super.onOptionsItemSelected(item);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void cleanBrowse() {
		if (NetworkUtil.isNetworkAvailable()) {
			ArrayList<Object> requests = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", AroundApplication.getSettings().getUserId());
			requests.add("del_brose_key");
			requests.add(map);
			allRequestAsync(requests);
		} else {
			Toast.makeText(LookRecordActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// The flag is set before sending, so the reply is treated as a load-more. onLoad stops the
		// footer spinner right away, without waiting for the reply.
		isMore = true;
		onLoad();
		if (NetworkUtil.isNetworkAvailable()) {
			ArrayList<Object> requests = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("page",productPage+"");
			map.put("size",mSize+"");
			map.put("userId", AroundApplication.getSettings().getUserId());
			requests.add("look_browse_key");
			requests.add(map);
			allRequestAsync(requests);
		} else {
			Toast.makeText(LookRecordActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	private void onLoad() {
        mShowListView.stopRefresh();
        mShowListView.stopLoadMore();
        mShowListView.setRefreshTime(new Date().toLocaleString());//设置最后刷新时间
    }

}
