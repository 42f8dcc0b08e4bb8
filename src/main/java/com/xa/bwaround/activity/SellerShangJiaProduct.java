/*
 * Shows the seller's listed products in a pull-to-load list and lets the seller unlist checked
 * ones. Page 1 is requested in onCreate, further pages on load-more, and unlisting starts from the
 * action-bar item. Every request goes through allRequestAsync as an operation code plus a
 * parameter map, and onPostExecute routes the result by that code to showShangJiaProducts or
 * xiaJiaProduct. The isMore flag, set by onLoadMore and cleared by the result handler, tells the
 * handler to pass "more" to the adapter and advance productPage.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.SellerAllProductAdapter;
import com.xa.bwaround.asynctask.SellerAsyncTask;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 描述：卖家上架的商品
 * 
 */
public class SellerShangJiaProduct extends BaseActivity implements XListView.IXListViewListener{

	private ActionBar mActionBar;
	private XListView mShowOrders;
	private SellerAllProductAdapter mAdapter;
	/**
	 * Only the first request in getDataFromService uses mPage, while load-more requests use
	 * productPage, which starts at 2.
	 */
	int mPage = 1;
	int mSize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellershangjiaproduct_activity);
		initView();
		getDataFromService();
		setAdapter();
		addListeners();
	}
	
	private void addListeners() {
		mShowOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					Intent intent = new Intent(SellerShangJiaProduct.this,ProductInfoActivity.class);
					// One is subtracted from the list position to get the adapter index, so the
					// row at position 1 opens item 0.
					intent.putExtra("productId", mAdapter.getItem(position-1).getProductId());
					SellerShangJiaProduct.this.startActivity(intent);
			}
		});
	}
	
	private void getDataFromService() {
        //检测网络是否可用
		if(NetworkUtil.isNetworkAvailable()){
			// 显示dialog
			showDialog("拼命提交中...");
	        ArrayList<Object> list = new ArrayList<Object>();
	        HashMap<String, String> map = new HashMap<String, String>();
	        map.put("page", mPage+"");
	        map.put("size", mSize+"");
	        map.put("userId", AroundApplication.getSettings().getUserId());
	        list.add("seller_shangjia_product_find");
	        list.add(map);
	        allRequestAsync(list);
		}else{
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}


	private void allRequestAsync(ArrayList<Object> list) {
		new SellerAsyncTask(){
			@Override
			protected void onPostExecute(Object result) {
				// The code string names the request that produced this result, and it is compared
				// against the two operation codes this activity sends.
				String codeString = getCodeString();
				Lg.e("info", "codeString--->"+codeString);
				SellerShangJiaProduct.this.closeDialog();
				if("seller_shangjia_product_find".equals(codeString)){
					showShangJiaProducts(result);
				}else if("seller_xiajia_product_del".equals(codeString)){
					xiaJiaProduct(result);
				}
			}
			
		}.execute(list);
		
	}

	/**
	 * The result lists the ids the server failed to unlist. Those rows are unchecked first, so the
	 * removal loop below drops only the rows that were checked and actually unlisted.
	 */
	protected void xiaJiaProduct(Object result) {
		if(result != null){
			@SuppressWarnings("unchecked")
			//接收未下架商品的id组成的数组
			ArrayList<String> failedIds = (ArrayList<String>) result;
			int i = 0;
			//这样做的目的是为了得到删除哪些商品，只删除成功的那些商品
			if(failedIds.size()>0){
				for(i=0;i<failedIds.size();i++){
					for(int j=0;j<mAdapter.getCount();j++){
						// Ids are compared as strings because the failed ids arrive as strings
						// while product ids are converted with String.valueOf.
						if(failedIds.get(i).equals(String.valueOf(mAdapter.getItem(j).getProductId()))){
							mAdapter.getCheckBoxList().set(j, false);
						}
					}
				}
			}
			ArrayList<Boolean> booleans = mAdapter.getCheckBoxList();
				// After each removal, i is stepped back so the same index is checked again when
				// later rows move up into it.
				for(i=0;i<booleans.size();i++)
					if(booleans.get(i) == true){
						mAdapter.removeListData(i);
						i-=1;
					}
			mAdapter.notifyDataSetChanged();
		}else{
			Toast.makeText(SellerShangJiaProduct.this, "商品下架失败……", Toast.LENGTH_SHORT).show();
		}
		
	}


	@SuppressWarnings("unchecked")
	protected void showShangJiaProducts(Object result) {
		if(result != null)
		{
			ResultJsonBean resultjson = (ResultJsonBean) result;
			ArrayList<Product> list = (ArrayList<Product>) resultjson.getResult();
			if(list != null&&list.size() > 0){
				String  moreString="";
				// On a successful load-more, productPage is advanced only after the data arrives.
				// For example, the first load-more requests page 2 and then sets productPage to 3,
				// so a failed page is asked for again.
				if(isMore){
					productPage++;
					isMore = false;
					moreString ="more";
				}
				// The adapter receives "more" for load-more results and an empty string for the
				// first load.
				mAdapter.setListData(list,moreString);
			}else{
				if(isMore){
					isMore = false;
					Toast.makeText(this, "没有更多商品可加载……", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "您还有没上架的商品……", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	private void setAdapter() {
		 mAdapter = new SellerAllProductAdapter(this,new ArrayList<Product>());
		 mShowOrders.setAdapter(mAdapter);
		
	}

	private void initView() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("上架的商品");
		mShowOrders = (XListView)findViewById(R.id.seller_shangjia_product_showorders_lv);
		mShowOrders.setPullLoadEnable(true);
		mShowOrders.setXListViewListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item has no id of its own, so onOptionsItemSelected matches it by its title.
		menu.add("下架").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ("下架".equals(item.getTitle())) {
			downProduct();
			return true;
		}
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

	//点击下架商品后触发的事件
	private void downProduct() {
		// 拿到checkbox选中的商品id
		StringBuffer sb = new StringBuffer();
		// Checked rows are joined into a comma-separated id string. For example, checked products
		// 5 and 9 give "5,9,", which the trailing-comma trim turns into "5,9".
		ArrayList<Boolean> booleans = mAdapter.getCheckBoxList();
		for(int i=0;i<booleans.size();i++){
			if(booleans.get(i)==true){
				sb.append(mAdapter.getItem(i).getProductId());
				sb.append(",");
			}
		}
		// 判断是否有选中的
		if(sb.length()==0){
			Toast.makeText(this, "至少选择一个要下架的商品……", Toast.LENGTH_SHORT).show();
		}else{
			// This trim is only reached when sb is non-empty, so at least one id plus a comma is
			// present.
			String productIds = sb.substring(0, sb.length()-1);
			if(NetworkUtil.isNetworkAvailable()){
				// 显示dialog
				showDialog("拼命提交中...");
		        ArrayList<Object> list = new ArrayList<Object>();
		        HashMap<String, String> map = new HashMap<String, String>();
		        map.put("userId", AroundApplication.getSettings().getUserId());
		        map.put("productIds", productIds);
		        list.add("seller_xiajia_product_del");
		        list.add(map);
		        allRequestAsync(list);
			}else{
				Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

    private boolean isMore = false;
    private int productPage = 2;

	@Override
	public void onRefresh() {
		onLoad();	
	}

	@Override
	public void onLoadMore() {
		// The loading indicators are stopped before the request is sent, and the progress dialog
		// is shown instead.
		onLoad();
		 //检测网络是否可用
		if(NetworkUtil.isNetworkAvailable()){
			// 显示dialog
			showDialog("拼命提交中...");
			// This flag is set only when a request is actually sent, so the result handler treats
			// that response as an appended page.
			isMore = true;
	        ArrayList<Object> list = new ArrayList<Object>();
	        HashMap<String, String> map = new HashMap<String, String>();
	        map.put("page", productPage+"");
	        map.put("size", mSize+"");
	        map.put("userId", AroundApplication.getSettings().getUserId());
	        list.add("seller_shangjia_product_find");
	        list.add(map);
	        allRequestAsync(list);
		}else{
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
		
	}
/**
 * 停止刷新
 */
	private void onLoad() {
		// Both indicators are stopped, since this helper serves refresh and load-more alike.
		mShowOrders.stopRefresh();
		mShowOrders.stopLoadMore();
		mShowOrders.setRefreshTime(new Date().toLocaleString());
	}
}
