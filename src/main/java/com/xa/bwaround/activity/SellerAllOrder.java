/*
 * Lists the orders a merchant has received, page by page, in a pull-to-refresh list. onCreate sets
 * up the list and adapter, then requests page 1, and pulling up requests the next page through
 * onLoadMore. Both requests go through allRequestAsync, whose callback hands only responses tagged
 * seller_all_order to showAllOrders. The isMore flag and the productPage counter are shared
 * between onLoadMore and showAllOrders. The flag marks a pending load-more, and the counter
 * advances only when that page returns data.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.SellerAllOrderAdapter;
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

public class SellerAllOrder extends BaseActivity implements XListView.IXListViewListener {

	private ActionBar mActionBar;
	private XListView mShowOrders;
	private SellerAllOrderAdapter mAdapter;
	/**
	 * Page used only for the first load; load-more pages come from productPage instead.
	 */
	int mPage = 1;
	int mSize = 10;
	/**
	 * Next page to request on load-more. It starts at 2 because the first load asks for page 1,
	 * and it grows only after a load-more page comes back non-empty, so after an empty or failed
	 * page the same number is requested again.
	 */
	private int productPage = 2;
	/**
	 * Set by onLoadMore before its request and cleared by showAllOrders, which uses it to choose
	 * between the load-more and first-load messages.
	 */
	private boolean isMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellerallorder_activity);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		initView();
		setAdapter();
		// This runs after setAdapter, so mAdapter already exists when the response reaches
		// showAllOrders.
		getDataFromService();
	}
	
	/**
	 * 获取商家接到的所有订单
	 */
	private void getDataFromService()
	{
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			// The request is a two-element list, with the request code first and then the
			// parameter map; the callback checks that same code string.
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			list.add("seller_all_order");
			map.put("page", mPage + "");
			map.put("size", mSize + "");
			map.put("userId", AroundApplication.getSettings().getUserId());
			map.put("type", "MERCHANT");
			// The query is fixed to the merchant side and state 0; onLoadMore sends the same
			// values with only the page changed.
			map.put("state", "0");
			list.add(map);
			allRequestAsync(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 获取全部订单的异步请求
	 * @param list
	 */
	private void allRequestAsync(ArrayList<Object> list)
	{
		new SellerAsyncTask() {
			protected void onPostExecute(Object result) {
				String codeString = this.getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				// The dialog is closed for every response, including ones whose code does not
				// match, so it is never left showing after a reply.
				closeDialog();
				if ("seller_all_order".equals(codeString)) {
					showAllOrders(result);
				}
			};
		}.execute(list);
	}
	
	/**
	 * 显示全部商家的订单结果
	 * @param result
	 */
	protected void showAllOrders(Object result) {
		if (result != null) {
			ResultJsonBean resultjson = (ResultJsonBean) result;

			ArrayList<Order> list = (ArrayList<Order>) resultjson.getResult();
			if (list != null && list.size() > 0) {
				// Example: productPage is 2 and a load-more returns 10 orders, so productPage
				// becomes 3 for the next pull; an empty page leaves it at 2.
				if (isMore) {
					productPage++;
					isMore = false;
				}
				mAdapter.setListData(list);
			} else {
				if (isMore) {
					isMore = false;
					Toast.makeText(this, "没有更多订单可加载……", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(this, "您还没有收到订单……", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 设置ListView的适配器
	 */
	private void setAdapter() {
		mAdapter = new SellerAllOrderAdapter(this, new ArrayList<Choose>());
		mShowOrders.setAdapter(mAdapter);
	}

	/**
	 * 初始化界面中的控件并且设置上下滑动的监听器
	 */
	private void initView() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("全部订单");
		mShowOrders = (XListView) findViewById(R.id.sellerallorder_showorders_lv);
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
	public void onRefresh() {
		// Pull-down only stops the indicators and sends no request, so the list is not reloaded.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// The indicators are stopped before the request is sent; the dialog then shows progress
		// instead.
		onLoad();
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			// Set only when the request is actually sent, so an offline attempt keeps the
			// first-load messages in effect.
			isMore = true;
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			list.add("seller_all_order");
			map.put("page", productPage + "");
			map.put("size", mSize + "");
			map.put("userId", AroundApplication.getSettings().getUserId());
			map.put("type", "MERCHANT");
			map.put("state", "0");
			list.add(map);
			allRequestAsync(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void onLoad() {
        mShowOrders.stopRefresh();
        mShowOrders.stopLoadMore();
        // Stamps the header with the current time in the default locale's format.
        mShowOrders.setRefreshTime(new Date().toLocaleString());
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
