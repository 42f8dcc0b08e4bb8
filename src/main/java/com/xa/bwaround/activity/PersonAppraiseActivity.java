/*
 * Shows the signed-in member's orders awaiting appraisal in a pull-to-load list, fetched page by
 * page from the server. onCreate builds the views and the adapter, then requests page 1.
 * onLoadMore requests the page held in productPage with isMore raised. Both requests go through
 * allRequestAsync, whose callback hands matching replies to showResultonView; that method fills
 * the adapter and advances productPage only after a non-empty load-more reply. onRestart rebuilds
 * the adapter and resets productPage before reloading page 1.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.PersonAppraiseAdapter;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 个人用户中心  待评价
 * 
 */
public class PersonAppraiseActivity extends BaseActivity implements XListView.IXListViewListener{
	private ActionBar mActionBar;
	private XListView mShowListView;
	private PersonAppraiseAdapter mAdapter;
	
	int mPage=1;
	int mSize=10;
	/**
	 * Next page to ask for on load more; it starts at 2 because page 1 comes from the first load.
	 */
	private int productPage=2;//加载更多第二页
	/**
	 * Raised just before a load-more request so showResultonView can tell that reply apart; each
	 * branch there that sees it raised resets it.
	 */
	private boolean isMore=false;//加载更多

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personallpay_activity);
		initViews();
		setAdapter();
		getDataFromService();  //网络请求个人中心 订单列表
	}
	/**   
	 * 类说明：网络请求
	 */
	private void getDataFromService() {
		// Without a network only a toast appears; no dialog is shown and no request starts.
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			ArrayList<Object> list=new ArrayList<Object>();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("page", mPage+"");
			map.put("size", mSize+"");
			map.put("userId", AroundApplication.getSettings().getUserId());
			map.put("type", "MEMBER");
			map.put("state", "4");
			list.add("person_daipingjia");
			list.add(map);
			allRequestAsync(list);
		}else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	/**   
	 * 异步请求，第一项为请求键，第二项为参数
	 */
	private void allRequestAsync(ArrayList<Object> list) {
		// onPostExecute runs on the UI thread; the dialog is closed before the key check, so it
		// never stays open when an unexpected key comes back.
		new PersonAsyncTask(){
			@Override
			protected void onPostExecute(Object result) {
				String codeString = getCodeString();
				Lg.e("info", "codeString--->"+codeString);
				closeDialog();
				if ("person_daipingjia".equals(codeString)) {
					showResultonView(result);
				}
			}
		}.execute(list);
	}
	/**   
	 * 显示请求结果
	 */
	protected void showResultonView(Object result) {
		if (result!=null) {
			ResultJsonBean resultjson=(ResultJsonBean)result;
			@SuppressWarnings("unchecked")
			ArrayList<Order> orderList=(ArrayList<Order>) resultjson.getResult();
			if (orderList!=null&&orderList.size()>0) {
				// Worked case: productPage is 2 and a load more sends page=2 and gets orders back,
				// so productPage becomes 3 and the next load more asks for page 3. An empty reply
				// leaves it at 2, so the same page is asked for again.
				if (isMore) {//加载更多  不需要重新获取数据
					productPage++;//分页加载规则加一
					isMore=false;//把状态重置为false
				}
				mAdapter.setListData(orderList);
			}else {
				if (isMore) {
					isMore=false;
					Toast.makeText(this, "没有更多待评价商品可加载……", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this, "您还没有要评价的商品……", Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			// Clearing isMore on failure keeps the next first-page reply from being counted as a
			// load more.
			isMore=false;
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
		
	}
	private void setAdapter() {
		mAdapter=new PersonAppraiseAdapter(this, new ArrayList<Choose>());
		mShowListView.setAdapter(mAdapter);
	}
	private void initViews() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));  
		mActionBar=getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("待评价");
		
		mShowListView=(XListView) findViewById(R.id.personallpay_showorders_lv);
		mShowListView.setPullLoadEnable(true);//允许加载
		mShowListView.setXListViewListener(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the list from page 1 each time the activity comes back to the foreground.
		setAdapter();
		// Page 1 is reloaded, so the next load more must start again at page 2.
		productPage = 2;
		getDataFromService();  //网络请求个人中心 订单列表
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

	@Override
	public void onRefresh() {
		// Pull-down only stops the list animations and stamps the time; no request is sent.
		onLoad();
	}
	@Override
	public void onLoadMore() {
		// The footer is stopped at once; the progress dialog covers the wait instead.
		onLoad();
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			isMore=true;//点击加载更多 改为true
			ArrayList<Object> list=new ArrayList<Object>();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("page", productPage+"");
			map.put("size", mSize+"");
			map.put("userId", AroundApplication.getSettings().getUserId());
			map.put("type", "MEMBER");
			map.put("state", "4");
			list.add("person_daipingjia");
			list.add(map);
			allRequestAsync(list);
		}else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
		
	}

	private void onLoad() {
		mShowListView.stopRefresh();
		mShowListView.stopLoadMore();
		mShowListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
