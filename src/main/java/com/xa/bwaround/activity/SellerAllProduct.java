/*
 * Shows every product of the merchant in a paged pull-to-refresh list, opens a product's detail
 * screen on tap, and lets the seller put checked products on sale through the 上架 menu item.
 * Loading, load-more and the listing request all go through allRequestAsync, whose callback routes
 * replies by request code: seller_allproduct goes to showAllProducts and
 * seller_shangjia_product_add goes to shangJiaProduct. For paging, onLoadMore sets isMore and asks
 * for productPage, and showAllProducts advances productPage only when that page has rows. The
 * adapter's checkbox list is read by upProduct to build the listing request and updated by
 * shangJiaProduct from the reply.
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
 * 商家的全部商品界面
 */
public class SellerAllProduct extends BaseActivity implements XListView.IXListViewListener {

	private ActionBar mActionBar;
	private XListView mShowOrders;
	private SellerAllProductAdapter mAdapter;
	int mPage = 1;
	int mSize = 10;
	/**
	 * Next page for load-more. The first load uses mPage (1), so this starts at 2 and grows by one
	 * for each non-empty load-more page.
	 */
	private int productPage = 2;
	private boolean isMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellerallproduct_activity);
		initView();
		// This only starts the request; showAllProducts uses mAdapter, which setAdapter assigns on
		// the next line.
		getDataFromService();
		setAdapter();
		addListeners();
	}

	/**
	 * 添加监听事件
	 */
	private void addListeners() {
		mShowOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SellerAllProduct.this,
						ProductInfoActivity.class);
				// Positions reported by the list are one ahead of the adapter's indices, so row
				// position 1 opens adapter item 0.
				intent.putExtra("productId", mAdapter.getItem(position - 1).getProductId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 从网络获取商家的所有商品
	 */
	private void getDataFromService() {
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("page", mPage + "");
			map.put("size", mSize + "");
			// The request list holds the code, then the parameter map, then the merchant id as a
			// third element; onLoadMore builds the same shape.
			list.add("seller_allproduct");
			list.add(map);
			
			Lg.e("info", "id===>"+AroundApplication.getSettings().getUserId());
			list.add(AroundApplication.getSettings().getMerchantId());
			allRequestAsync(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取网络请求的数据进行显示的操作
	 * @param list
	 */
	private void allRequestAsync(ArrayList<Object> list)
	{
		new SellerAsyncTask() {
			protected void onPostExecute(Object result) {
				String codeString = this.getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				closeDialog();
				if ("seller_allproduct".equals(codeString)) {
					showAllProducts(result);
				} else if ("seller_shangjia_product_add".equals(codeString)) {// 商品上架
					shangJiaProduct(result);
				}
			};
		}.execute(list);
	}

	/**
	 * 商品上架的数据显示过程
	 * @param result
	 */
	protected void shangJiaProduct(Object result) {
		if (result != null) {
			@SuppressWarnings("unchecked")
			ArrayList<String> failedIds = (ArrayList<String>) result;
			if (failedIds.size() > 0) {
				for (int i = 0; i < failedIds.size(); i++) {
					// Each failed id unchecks every adapter row carrying that product id, so only
					// successful rows stay checked. Example: rows 0 and 2 are checked and the
					// reply holds row 2's id, so only row 0 remains checked.
					for (int j = 0; j < mAdapter.getCount(); j++) {
						if (failedIds.get(i).equals(mAdapter.getItem(j).getProductId())) {
							mAdapter.getCheckBoxList().set(j, false);
						}
					}
				}
			}
			ArrayList<Boolean> booleans = mAdapter.getCheckBoxList();
			for (int i = 0; i < booleans.size(); i++) {
				// Every row still checked is switched to its new state through the adapter; with
				// an empty reply, all checked rows are switched.
				if (booleans.get(i)) {
					mAdapter.setProductState(i);
				}
			}
			// A single notify after all the changes redraws the rows once.
			mAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "商品上架失败……", Toast.LENGTH_SHORT).show();
		}
	}

	protected void showAllProducts(Object result) {
		if (result != null) {
			ResultJsonBean resultjson = (ResultJsonBean) result;

			ArrayList<Product> list = (ArrayList<Product>) resultjson.getResult();
			if (list != null && list.size() > 0) {
				// The adapter receives "more" only for a load-more page and an empty string for
				// the first page.
				String more = "";
		        if (isMore) {
		            productPage++;
		            isMore = false;
		            more = "more";
		        }
				mAdapter.setListData(list, more);
			} else {
				if (isMore) {
					isMore = false;
					Toast.makeText(this, "没有更多商品可加载……", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(this, "您还没有发布商品……", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(this, "加载书记失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	private void setAdapter() {
		mAdapter = new SellerAllProductAdapter(this, new ArrayList<Product>());
		mShowOrders.setAdapter(mAdapter);
	}

	private void initView() {
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("全部商品");
		mShowOrders = (XListView) findViewById(R.id.sellerallproduct_showorders_lv);
		mShowOrders.setPullLoadEnable(true);
        mShowOrders.setXListViewListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item is added with a title and no explicit id, so onOptionsItemSelected recognises
		// it by that title.
		menu.add("上架").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		if ("上架".equals(item.getTitle())) {
			upProduct();
			// Handled here without passing the event to the superclass.
			handled = true;
		} else {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			}
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 商品上架的网路请求
	 */
	private void upProduct() {
		StringBuffer sb = new StringBuffer();
		ArrayList<Boolean> booleans = mAdapter.getCheckBoxList();
		for (int i = 0; i < booleans.size(); i++) {
			if (booleans.get(i)) {
				if (mAdapter.getItem(i).getStatus() == 0) {// 若为已上架的，不接受
					Toast.makeText(this, "选择了已上架的商品，请重新选择……", Toast.LENGTH_SHORT)
							.show();
					// One already-listed selection abandons the whole request, and nothing is
					// sent.
					return;
				}
				sb.append(mAdapter.getItem(i).getProductId()).append(",");
			}
		}
		// An empty buffer means no row was checked.
		if (sb.length() == 0) {
			Toast.makeText(this, "至少选择一个要上架的商品……", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Drops the trailing comma: ids a and b build "a,b," and are sent as "a,b".
			String productIds = sb.substring(0, sb.length() - 1);
			if (NetworkUtil.isNetworkAvailable()) {
				showDialog("拼命提交中...");
				ArrayList<Object> list = new ArrayList<Object>();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", AroundApplication.getSettings().getUserId());
				map.put("productIds", productIds);
				// The reply for this code is handled by shangJiaProduct.
				list.add("seller_shangjia_product_add");
				list.add(map);
				allRequestAsync(list);
			} else {
				Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// Pull-down only stops the indicators; no request is sent.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			// Set only when the request is actually sent; showAllProducts clears it when the reply
			// arrives.
			isMore = true;
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("page", productPage + "");
			map.put("size", mSize + "");
			list.add("seller_allproduct");
			list.add(map);
			list.add(AroundApplication.getSettings().getMerchantId());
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
