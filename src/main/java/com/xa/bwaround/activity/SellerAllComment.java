/*
 * Lists the reviews on a seller's products in a pull-to-load list. The first load asks for page 1.
 * Each load-more asks for productPage and sets isMore so the shared reply handler can tell the two
 * apart. Both requests go through allRequestAsync, which routes the reply by its code string to
 * showAllComments. showAllComments hands any rows to the adapter and only advances productPage
 * after a load-more that returned rows.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.SellerAllCommentAdapter;
import com.xa.bwaround.asynctask.SellerAsyncTask;
import com.xa.bwaround.entity.evaluate.Evaluate;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @功能：商家版-所有评论
 */
public class SellerAllComment extends BaseActivity implements XListView.IXListViewListener{
	private ActionBar mActionBar;
	private XListView mShowOrders;
	private SellerAllCommentAdapter mAdapter;
	private ArrayList<Evaluate> mCommentList = new ArrayList<Evaluate>();
	int mPage = 1;
	int mSize = 10;
	/**
	 * The page for the next load-more request. It starts at 2 because the first load fetches page
	 * 1.
	 */
	private int productPage = 2;
	/**
	 * Set only by onLoadMore, so showAllComments can tell a load-more reply from the first load.
	 */
	private boolean isMore = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellerallcomment_activity);
		initView();
		setAdapter();
		getDataFromService();
	}
	
	private void getDataFromService() {
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			// A request is a list whose first item is the code string and whose second item is the
			// parameter map. The same code comes back from getCodeString to route the reply.
			ArrayList<Object> list = new ArrayList<Object>();
			Map<String,String> map = new HashMap<String, String>();
			list.add("seller_all_comment");
			map.put("page", mPage + "");
			map.put("size", mSize + "");
			map.put("userId", AroundApplication.getSettings().getUserId());
			map.put("productId", "");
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
				String codeString = this.getCodeString();
				Lg.e("info","codeString--->"+codeString);
				// The progress dialog is closed for every reply, whatever its code.
				closeDialog();
				if ("seller_all_comment".equals(codeString)) {
					showAllComments(result);
				}
			}
		}.execute(list);
	}
	
	protected void showAllComments(Object result) {
		if (null != result) {
			ResultJsonBean resultjson = (ResultJsonBean) result;
			ArrayList<Evaluate> list = (ArrayList<Evaluate>) resultjson.getResult();
			if (null != list && list.size() > 0) {
				// For example, a load-more for page 2 that returns rows moves productPage to 3. An
				// empty reply leaves it at 2.
				if (isMore) {
					productPage++;
					isMore = false;
				}
					// Rows go to the adapter the same way whether they come from the first load or
					// a load-more.
					mAdapter.setListData(list);
			} else {
				// An empty reply gets one message for a load-more (no more reviews) and another
				// for the first load (no reviews yet).
				if (isMore) {
					isMore = false;
					Toast.makeText(this, "没有更多评价可加载……", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "还没有用户对您的商品发表评价……", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void setAdapter() {
		mAdapter = new SellerAllCommentAdapter(this, mCommentList);
		mShowOrders.setAdapter(mAdapter);
	}
	
	/**
	 * @功能：初始化控件
	 */
	private void initView() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("全部评价");
		
		mShowOrders = (XListView)findViewById(R.id.sellerallcomment_showorders_lv);
		mShowOrders.setPullLoadEnable(true);
		mShowOrders.setXListViewListener(this);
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
		// A pull-to-refresh only stops the indicators. No request is sent.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// The footer spinner is stopped at once, before the request goes out. The progress dialog
		// stands in for it.
		onLoad();
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			// Set before sending so that the reply is treated as a load-more. It is not set when
			// offline.
			isMore = true;
			ArrayList<Object> list = new ArrayList<Object>();
			Map<String,String> map = new HashMap<String, String>();
			map.put("page", productPage + "");
			map.put("size", mSize + "");
			map.put("userId", AroundApplication.getSettings().getUserId());
			map.put("productId", "");
			list.add("seller_all_comment");
			list.add(map);
			allRequestAsync(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * @功能：更新时间显示
	 */
	private void onLoad() {
		mShowOrders.stopRefresh();
		mShowOrders.stopLoadMore();
		// Shows the local time of this load as the list's last refresh time.
		mShowOrders.setRefreshTime(new Date().toLocaleString());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
