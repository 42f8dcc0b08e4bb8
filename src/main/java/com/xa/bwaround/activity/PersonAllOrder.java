/*
 * Lists the member's orders, either all of them or those awaiting receipt, depending on the "type"
 * intent extra ("order" or "huo"). onCreate reads the type, sets the title and list, attaches an
 * adapter over an empty list, and asks for page mPage of size mSize. Both modes send type MEMBER;
 * they differ in operation code and state value. Load-more sends the same request with productPage
 * and sets isMore. onPostExecute routes both codes to showResultonView, which hands a non-empty
 * page to the adapter and advances productPage only during a load-more.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.PersonAllOrderAdapter;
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

public class PersonAllOrder extends BaseActivity implements XListView.IXListViewListener {

	private ActionBar mActionBar;
	private String mType;
	private XListView mShowOrders;
	private PersonAllOrderAdapter mAdapter;
	int mPage=1;
	int mSize=10;
	private int productPage=2;
    private boolean isMore=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personallorder_activity);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ab_bg_black));
		// mType must be read before initView, because the title depends on it.
		mType = getIntent().getStringExtra("type");
		initView();
		setAdapter();
		getDataFromService();
	}
	private void getDataFromService() {
		if(NetworkUtil.isNetworkAvailable()){
			showDialog("拼命提交中...");
			ArrayList<Object> list=new ArrayList<Object>();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("page",mPage+"");
			map.put("size",mSize+"");
			map.put("userId",AroundApplication.getSettings().getUserId());
			map.put("type","MEMBER");
			if("order".equals(mType)){
				// State "0" goes with the all-orders code, and "6" goes with the awaiting-receipt
				// code below.
				map.put("state", "0");
				list.add("person_all_order");
				list.add(map);
			}else if("huo".equals(mType)){
				Lg.e("info", "it is huo--->");
				map.put("state", "6");
				list.add("person_daishouhuo");
				list.add(map);
			}
			allRequestAsync(list);
		}else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void allRequestAsync(ArrayList<Object> list) {
		new PersonAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {
				String codeString = getCodeString();
				Lg.e("info", "codeString--->"+codeString);
				if("person_all_order".equals(codeString)){
					showResultonView(result);
				}else if("person_daishouhuo".equals(codeString)){
					showResultonView(result);
				}
				// The dialog closes only after showResultonView returns, whichever code came back.
				closeDialog();
			}
		}.execute(list);
	}
	
	protected void showResultonView(Object result) {
		if(result!=null){
			ResultJsonBean resultjson=(ResultJsonBean) result;
			ArrayList<Order> list=(ArrayList<Order>) resultjson.getResult();
			if(list!=null&&list.size()>0){
				// During a load-more, a page with rows moves productPage on: page 2 with rows
				// means the next load-more asks for page 3.
				if(isMore){
					productPage++;
					isMore=false;
				}
				mAdapter.setListData(list);
			}else{
				// An empty page gives a "no more" toast during load-more; on the first load, the
				// toast depends on the mode.
				if(isMore){
					isMore=false;
					Toast.makeText(this, "没有更多商品可加载……", Toast.LENGTH_SHORT).show();
				}else {
					if("order".equals(mType)){
						Toast.makeText(this, "您还没有订单……", Toast.LENGTH_SHORT).show();
					}else if("huo".equals(mType)){
						Toast.makeText(this, "您还没有待收货的商品……", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}else{
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}
	private void setAdapter() {
		// Starts empty so the list has an adapter before the first result arrives.
		mAdapter = new PersonAllOrderAdapter(this,
				new ArrayList<Choose>(), mType);
		mShowOrders.setAdapter(mAdapter);
	}

	private void initView() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		if ("order".equals(mType)) {
			mActionBar.setTitle("我的订单");
		} else if ("huo".equals(mType)) {
			mActionBar.setTitle("待收货");
		}
		mShowOrders = (XListView) findViewById(R.id.personallorder_showorders_lv);
		// Enables the load-more footer, with this activity receiving refresh and load-more
		// callbacks.
		mShowOrders.setPullLoadEnable(true);
		mShowOrders.setXListViewListener(this);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onRefresh() {
		// Refresh only stops the indicators and sends no request.
		onLoad();
	}
	
	@Override
	public void onLoadMore() {
		onLoad();
		Lg.i("info", "productPage====>"+productPage);
		if(NetworkUtil.isNetworkAvailable()){
			showDialog("拼命提交中...");
			isMore=true;
			ArrayList<Object> list=new ArrayList<Object>();
			HashMap<String, String> map=new HashMap<String, String>();
			// Starts at 2 because the first load used mPage, which is 1.
			map.put("page",productPage+"");
			map.put("size",mSize+"");
			map.put("userId",AroundApplication.getSettings().getUserId());
			map.put("type","MEMBER");
			if("order".equals(mType)){
				map.put("state", "0");
				list.add("person_all_order");
				list.add(map);
			}else if("huo".equals(mType)){
				map.put("state", "6");
				list.add("person_daishouhuo");
				list.add(map);
			}
			allRequestAsync(list);
		}else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Ends both pull states and stamps the refresh time in the device's locale format.
	 */
	private void onLoad(){
    	mShowOrders.stopRefresh();
    	mShowOrders.stopLoadMore();
    	mShowOrders.setRefreshTime(new Date().toLocaleString());
    }
}
