/*
 * Lists the signed-in user's fund records in a pull-to-load list, fetched in pages through
 * FundAsyncTask under the "look_fund_record_key" request key. onCreate requests page 1, and
 * onLoadMore requests the page held in productPage with isMore raised. showResultonView fills the
 * adapter and advances productPage after a non-empty load-more reply. It shows a toast when a
 * reply is empty or null.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.PersonFundAdapter;
import com.xa.bwaround.asynctask.FundAsyncTask;
import com.xa.bwaround.entity.fund.FundDetail;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 *  个人用户中心----资金记录
 * 
 */
public class PersonFundActivity extends BaseActivity implements XListView.IXListViewListener{
	private ActionBar mActionBar;
	private XListView mShowListView;
	private PersonFundAdapter mAdapter;
	
	int mPage=1;
	int mSize=10;
	/**
	 * Starts at 2 because page 1 comes from onCreate; it grows by one after each load more that
	 * returns records.
	 */
	private int productPage=2;//加载更多第二页
	private boolean isMore=false;//加载更多
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personfund_activity);
		initViews();
		setAdapter();
		getDataFromService();  //网络请求个人中心 资金记录
	}
	/**   
	 * 类说明：网络请求
	 */
	private void getDataFromService() {
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			ArrayList<Object> list=new ArrayList<Object>();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("page", mPage+"");
			// This request names the page length "rows" rather than "size"; onLoadMore sends the
			// same key.
			map.put("rows", mSize+"");
			map.put("userId", AroundApplication.getSettings().getUserId());
			list.add("look_fund_record_key");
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
		new FundAsyncTask(){
			@Override
			protected void onPostExecute(Object result) {
				String codeString = getCodeString();
				Lg.e("info", "codeString--->"+codeString);
				// Runs on the UI thread; the progress dialog is closed whatever key comes back,
				// and only a matching key reaches the view.
				closeDialog();
				if ("look_fund_record_key".equals(codeString)) {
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
			ArrayList<FundDetail> fundList=(ArrayList<FundDetail>) resultjson.getResult();
			if (fundList!=null&&fundList.size()>0) {
				// Worked case: productPage is 2 and a load more returns records, so it becomes 3.
				// An empty reply leaves it at 2, and the next load more asks for page 2 again.
				if (isMore) {//加载更多  不需要重新获取数据
					productPage++;//分页加载规则加一
					isMore=false;//把状态重置为false
				}
				mAdapter.setListData(fundList);
			}else {
				// isMore chooses between the "no more pages" toast and the "no records at all"
				// toast.
				if (isMore) {
					isMore=false;
					Toast.makeText(this, "没有更多付款记录可加载……", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this, "您还没有付款记录……", Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
		
	}
	private void setAdapter() {
		mAdapter=new PersonFundAdapter(this, new ArrayList<FundDetail>());
		mShowListView.setAdapter(mAdapter);
	}
	private void initViews() {
		mActionBar=getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("资金记录");
		
		mShowListView=(XListView) findViewById(R.id.personfund_showorders_lv);
		mShowListView.setPullLoadEnable(true);//允许加载
		mShowListView.setXListViewListener(this);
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

	@Override
	public void onRefresh() {
		// Pull-down only stops the list animations and updates the refresh time; no request is
		// sent.
		onLoad();
	}
	@Override
	public void onLoadMore() {
		// The footer is stopped immediately; the progress dialog stands in while the request runs.
		onLoad();
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			// Raised before sending so showResultonView treats the reply as a load-more page.
			isMore=true;//点击加载更多 改为true
			ArrayList<Object> list=new ArrayList<Object>();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("page", productPage+"");
			map.put("rows", mSize+"");
			map.put("userId", AroundApplication.getSettings().getUserId());
			list.add("look_fund_record_key");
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

}
