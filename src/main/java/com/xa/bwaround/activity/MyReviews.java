/*
 * Shows the signed-in user's own reviews in a pull-to-load list, one page of mSize (10) entries at
 * a time. onCreate sets up an empty SellerAllCommentAdapter and requests page 1, and onLoadMore
 * requests productPage. Both requests go through getDataFromService and allRequestAsync, whose
 * callback passes the result to showResultonView. isMore is set by the load-more trigger and read
 * by the callback, which uses it to decide whether to advance productPage and which toast to show.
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
import com.xa.bwaround.asynctask.PingJiaOrderAsyncTask;
import com.xa.bwaround.entity.evaluate.Evaluate;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 我的评论
 */
public class MyReviews extends BaseActivity implements XListView.IXListViewListener {
	private ActionBar mActionBar;
	private XListView mShowListView;
	private SellerAllCommentAdapter mAdapter;

	/**
	 * Only the first request uses mPage; later pages come from productPage, which starts at 2
	 * because onCreate already loads page 1.
	 */
	int mPage = 1;
	int mSize = 10;
	private int productPage = 2;
	private boolean isMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreviews_activity);
		initViews();
		mAdapter = new SellerAllCommentAdapter(this, new ArrayList<Evaluate>());
		mShowListView.setAdapter(mAdapter);
		getDataFromService(mPage);
	}

	private void initViews() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("我的评论");
		mShowListView = (XListView) findViewById(R.id.myreviews_showorders_lv);
		mShowListView.setPullLoadEnable(true);
		mShowListView.setXListViewListener(this);
	}

	/**
	 * The request is a two-element list: the key look_pingjia_key, then a map of page, size and
	 * userId as strings, e.g. page "2" and size "10". Without network nothing is sent, and isMore
	 * is cleared.
	 */
	private void getDataFromService(int page) {
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("page", page + "");
			map.put("size", mSize + "");
			map.put("userId", AroundApplication.getSettings().getUserId());
			list.add("look_pingjia_key");
			list.add(map);
			allRequestAsync(list);
		} else {
			isMore = false;
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	private void allRequestAsync(ArrayList<Object> list) {
		new PingJiaOrderAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {
				String codeString = getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				closeDialog();
				// The list is used only when getCodeString() matches the key sent; any other reply
				// is dropped, after the dialog has already been closed.
				if ("look_pingjia_key".equals(codeString)) {
					showResultonView(result);
				}
			}
		}.execute(list);
	}

	protected void showResultonView(Object result) {
		if (result != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Evaluate> list = (ArrayList<Evaluate>) ((ResultJsonBean) result).getResult();
			if (list != null && list.size() > 0) {
				// Trace: the first load-more asks for page 2. A non-empty page moves productPage
				// to 3, while an empty page leaves it at 2, so the next pull asks for page 2
				// again.
				if (isMore) {
					productPage++;
					isMore = false;
				}
				mAdapter.setListData(list);
			} else {
				// An empty page means either the end of paging (isMore) or that the user has
				// written no reviews at all.
				if (isMore) {
					isMore = false;
					Toast.makeText(this, "没有更多评价可加载……", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "您还没有发表过评价……", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			isMore = false;
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// onLoad stops the footer before the request is sent. isMore has to be set before
		// getDataFromService so that the callback treats the reply as a next page.
		onLoad();
		isMore = true;
		getDataFromService(productPage);
	}

	private void onLoad() {
		mShowListView.stopRefresh();
		mShowListView.stopLoadMore();
		mShowListView.setRefreshTime(new Date().toLocaleString());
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
}
