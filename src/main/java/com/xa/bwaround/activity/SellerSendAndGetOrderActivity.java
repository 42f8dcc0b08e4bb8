/*
 * Lists the merchant's orders in one state, chosen by the intent's "type" extra: "send" asks for
 * state 3 with request code seller_daifahuo, and "get" asks for state 2 with seller_daishouhuo.
 * onCreate loads page 1 through a SellerAsyncTask. Pulling up on the XListView asks for the next
 * page through the same task and result handler. productPage and isMore carry the paging state
 * from a load-more request to its result.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.SellerSendAndGetOrderAdapter;
import com.xa.bwaround.asynctask.SellerAsyncTask;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SellerSendAndGetOrderActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Starts empty; the adapter is built over it before any data arrives.
	 */
	private ArrayList<Choose> mList = new ArrayList<Choose>();

	private SellerSendAndGetOrderAdapter mAdapter;

	private XListView mShowOrders;

	private ActionBar mActionBar;

	private String mType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellersendandgetorder_activity);
		// initView must run first: it reads mType, which setAdapter passes to the adapter and
		// getDataFromService uses to pick the order state.
		initView();
		setAdapter();
		getDataFromService();
	}
	
	/**
	 * 从service接口获得数据
	 */
	private void getDataFromService() {
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("page", mPage + "");
			map.put("size", mSize + "");
			map.put("userId", AroundApplication.getSettings().getUserId());
			map.put("type", "MERCHANT");
			
			// If mType is neither value, the list gets no request code and no state is put in the
			// map.
			if ("send".equals(mType)) {
				map.put("state", "3");
				list.add("seller_daifahuo");
			} else if ("get".equals(mType)) {
				map.put("state", "2");
				list.add("seller_daishouhuo");
			}
			list.add(map);
			allRequestAsync(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void allRequestAsync(ArrayList<Object> list) {
		new SellerAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {
				String codeString = getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				// The dialog closes before the result is handled, whatever the request code.
				closeDialog();
				if ("seller_daifahuo".equals(codeString)) {
					showAllOrders(result);
				} else if ("seller_daishouhuo".equals(codeString)) {
					showAllOrders(result);
				}
			}
		}.execute(list);
	}
	
	protected void showAllOrders(Object result) {
		if (result != null) {
			ResultJsonBean resultjson = (ResultJsonBean) result;
			ArrayList<Order> list = (ArrayList<Order>) resultjson
					.getResult();
			if (list != null && list.size() > 0) {
				// isMore marks a load-more result, and only a non-empty page advances productPage:
				// after page 2 arrives it becomes 3. An empty page leaves it unchanged and shows a
				// no-more toast.
				if (isMore) {
					productPage++;
					isMore = false;
				}
				mAdapter.setListData(list);
			} else {
				if (isMore) {
					isMore = false;
					Toast.makeText(this, "没有更多订单可加载……", Toast.LENGTH_SHORT).show();
				} else {
					if ("send".equals(mType)) {
						Toast.makeText(this, "您还没有要发货的订单……", Toast.LENGTH_SHORT).show();
					} else if ("get".equals(mType)) {
						Toast.makeText(this, "您没有未付款的订单……", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			Toast.makeText(this, "加载书记失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	private void setAdapter() {
		mAdapter = new SellerSendAndGetOrderAdapter(this, mList, mType);
		mShowOrders.setAdapter(mAdapter);
	}

	private void initView() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mType = getIntent().getStringExtra("type");
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		if ("send".equals(mType)) {
			mActionBar.setTitle("待发货");
		} else if ("get".equals(mType)) {
			mActionBar.setTitle("未付款");
		}
		mShowOrders = (XListView) findViewById(R.id.seller_send_and_get_order_showorders_lv);
		mShowOrders.setPullLoadEnable(true);
		mShowOrders.setXListViewListener(this);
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
	protected void onDestroy() {
		super.onDestroy();
	}

	int mPage = 1;
	int mSize = 10;
	/**
	 * Page number for the next load-more; it starts at 2 because the first load fetched mPage 1.
	 */
	private int productPage = 2;
	private boolean isMore = false;
	
	@Override
	public void onRefresh() {
		// Only stops the header and footer indicators and stamps the time; no data is reloaded.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Hides the footer at once, before the request is made. isMore is set so that
		// showAllOrders treats the result as a follow-up page.
		onLoad();
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			isMore = true;
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("page", productPage+"");
			map.put("size", mSize + "");
			map.put("userId", AroundApplication.getSettings().getUserId());
			map.put("type", "MERCHANT");
			
			if ("send".equals(mType)) {
				map.put("state", "3");
				list.add("seller_daifahuo");
			} else if ("get".equals(mType)) {
				map.put("state", "2");
				list.add("seller_daishouhuo");
			}
			
			list.add(map);
			allRequestAsync(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	private void onLoad() {
		mShowOrders.stopRefresh();
		mShowOrders.stopLoadMore();
		mShowOrders.setRefreshTime(new Date().toLocaleString());
	}
}
