/*
 * Lists the user's favourite shops and products in one pull-to-load list, with a two-button radio
 * group to switch between them. Shops load at start; products load the first time the product tab
 * is picked while its list is empty. Each request is a list holding an operation code and then a
 * parameter map, run by a PersonAsyncTask whose onPostExecute routes the result by getCodeString()
 * to showMerchantData or showProductData. typeString picks the request onLoadMore sends, and
 * isMore tells the handlers to append instead of replace. shopPage and productPage hold the next
 * page to ask for.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.PersonAllCollectAdapter;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.entity.business.Merchant;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PersonAllCollect extends BaseActivity implements XListView.IXListViewListener {
    private ActionBar mActionBar;
    private RadioGroup mPersonCheckedGroup;
    private RadioButton mPersonCheckedLeft;
    private RadioButton mPersonCheckedRight;
    private TextView mHeadLeft;
    private TextView mHeadRight;
    private XListView mShowOrders;
    private PersonAllCollectAdapter mAdapter;
    /**
     * Last shop result; switching back to the shop tab shows it again without a new request.
     */
    private ArrayList<Merchant> merchantList=new ArrayList<Merchant>();
    /**
     * Kept non-null; while empty, choosing the product tab triggers a fetch instead of showing the
     * cache.
     */
    private ArrayList<Product> productList=new ArrayList<Product>();
    /**
     * Either "shop" or "proudct"; onLoadMore compares against exactly these spellings.
     */
    private String typeString="shop";
    /**
     * onCreate builds the adapter around the empty list; the first non-empty merchant result
     * builds it again around that result.
     */
    private boolean isFrist=true;
    /**
     * Starts at 2 because the first request sends no page key; it advances only when a load-more
     * returns rows, and each tab change sets it back to 2.
     */
    private int shopPage=2;
    private int productPage=2;
    /**
     * Set by onLoadMore just before its request and cleared by the result handlers after
     * appending, after an empty page or after a failure.
     */
    private boolean isMore=false;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personallcollect_activity);
		initView();
		// Attaches an adapter over the still-empty merchantList so mAdapter exists before any
		// result or tab switch uses it.
		setShopAdapter();
		getMerchantDataFromService();
		addListeners();
    }
    
    /**
     * 获取服务器端数据
     */
    private void getMerchantDataFromService() {
    	// When offline, only a toast is shown: no dialog opens and no request is sent.
    	if(NetworkUtil.isNetworkAvailable()){
			showDialog("数据加载中……");
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", AroundApplication.getSettings().getUserId());
			// The operation code must match the one onPostExecute checks through getCodeString, or
			// the result is not shown.
			list.add("listmerchant");
			list.add(map);
			merchantRequestAsync(list);
		}else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
    /**
     * 获取服务器端数据产品
     */
    private void getProductDataFromService() {
    	if(NetworkUtil.isNetworkAvailable()){
			showDialog("数据加载中……");
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", AroundApplication.getSettings().getUserId());
			list.add("listproduct");
			list.add(map);
			productRequestAsync(list);
		}else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
    /**
     * 产品异步请求
     * @param list
     */
	private void productRequestAsync(ArrayList<Object> list) {
		new PersonAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {
				// The dialog closes before routing, so it closes even when the code matches
				// neither branch.
				closeDialog();
				String codeString = getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				// Load-more also sends "listproduct", so both the first load and paging land in
				// showProductData, where isMore tells them apart.
				if("listproduct".equals(codeString)){
					showProductData(result);
				}else if("listmoreproduct".equals(codeString)){
				}
			}
		}.execute(list);
	}
    
	/**
     * 处理获取到的产品数据
     * @param result
     */
    protected void showProductData(Object result) {
		// A null result counts as a failure; isMore is cleared and the page counter is unchanged.
		if(result!=null){
			ResultJsonBean resultjson= (ResultJsonBean) result;
			// Paging: rows are appended and productPage moves on only when the page has rows; page
			// 2 returning 5 rows means the next load-more asks for page 3, while an empty page
			// leaves it at 2.
			if(isMore){
				ArrayList<Product> list = (ArrayList<Product>) resultjson.getResult();
				if(list!=null&&list.size()>0){
					mAdapter.addMoreListData(list,typeString);
					productPage++;
				}else{
					Toast.makeText(this, "没有更多收藏商品可加载……", Toast.LENGTH_SHORT).show();
				}
				isMore=false;
			}else{
				productList= (ArrayList<Product>) resultjson.getResult();
				if(productList!=null&&productList.size()>0){
					mAdapter.changeListData(productList,"proudct");
				}else {
					// Replacing an empty or null result with a new list keeps the size() check in
					// the tab listener working and makes the next product-tab switch fetch again.
					productList=new ArrayList<Product>();
					Toast.makeText(this, "您还没有收藏的商品……", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			isMore=false;
			Toast.makeText(this, "加载书记失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}
    /**
    * 异步任务
    * @param list
    */
	private void merchantRequestAsync(ArrayList<Object> list) {
		new PersonAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {
				closeDialog();
				String codeString = getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				if("listmerchant".equals(codeString)){
					showMerchantData(result);
				}else if("listmoremerchant".equals(codeString)){
				}
			}
		}.execute(list);
	}
	
    /**
     * 处理获取到的商户数据
     * @param result
     */
    protected void showMerchantData(Object result) {
		// Same flow as showProductData, but for shops, counting with shopPage.
		if(result!=null){
			ResultJsonBean resultjson= (ResultJsonBean) result;
			if(isMore){
				ArrayList<Product> list = (ArrayList<Product>) resultjson.getResult();
				if(list!=null&&list.size()>0){
					mAdapter.addMoreListData(list,typeString);
					shopPage++;
				}else{
					Toast.makeText(this, "没有更多收藏店铺可加载……", Toast.LENGTH_SHORT).show();
				}
				isMore=false;
			}else{
				merchantList= (ArrayList<Merchant>) resultjson.getResult();
				if(merchantList!=null&&merchantList.size()>0){
					if(isFrist){
						// setShopAdapter reads merchantList when called, so it must come after the
						// assignment above.
						setShopAdapter();
						isFrist=false;
					}else{
						mAdapter.changeListData(merchantList,"typeString");
					}
				}else {
					merchantList=new ArrayList<Merchant>();
					Toast.makeText(this, "您还没有收藏的店铺……", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			isMore=false;
			Toast.makeText(this, "加载书记失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * Builds a fresh adapter in "shop" mode over the current merchantList and puts it on the list,
     * replacing any earlier adapter.
     */
    private void setShopAdapter(){
    	mAdapter=new PersonAllCollectAdapter(this, merchantList,"shop");
    	mShowOrders.setAdapter(mAdapter);
    }

    private void addListeners() {
    	mPersonCheckedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case sets both buttons' checked state, colours the active tab blue and the
				// other grey, and resets both page counters to 2.
				switch (checkedId) {
				case R.id.personallcollect_checkedleft_rb:
					mPersonCheckedLeft.setChecked(true);
					mPersonCheckedRight.setChecked(false);
					mHeadLeft.setBackgroundColor(0xFF2182D4);
					mPersonCheckedLeft.setTextColor(0xFF2182D4);
					mHeadRight.setBackgroundColor(0xFFF7F7F7);
					mPersonCheckedRight.setTextColor(0xFF333333);
					typeString="shop";
					shopPage=2;
					productPage=2;
					// The shop tab shows the cached shops with no new request.
					mAdapter.changeListData(merchantList,typeString);
					break;
				case R.id.personallcollect_checkedright_rb:
					mPersonCheckedLeft.setChecked(false);
					mPersonCheckedRight.setChecked(true);
					mHeadLeft.setBackgroundColor(0xFFF7F7F7);
					mPersonCheckedLeft.setTextColor(0xFF333333);
					mHeadRight.setBackgroundColor(0xFF2182D4);
					mPersonCheckedRight.setTextColor(0xFF2182D4);
					typeString="proudct";
					shopPage=2;
					productPage=2;
					// The product tab fetches only while its cache is empty; otherwise it shows
					// the cached products.
					if(productList.size()==0){
						getProductDataFromService();
					}else{
						mAdapter.changeListData(productList,typeString);
					}
					break;
				default:
					break;
				}
			}
		});
    	mShowOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the shop of the tapped row; the list's header row shifts positions by one.
				Intent intent = new Intent(PersonAllCollect.this,SellerMemberActivity.class);
				Object item = mAdapter.getItem(position - 1);
				// Both row types carry a merchant id, so a tap on either tab opens that shop's
				// page.
				intent.putExtra("merchantId", item instanceof Merchant ? ((Merchant) item).getMerchantId() : ((Product) item).getMerchantId());
				startActivity(intent);
			}
		});
	}

	private void initView() {
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ab_bg_black));
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("我的收藏");
        mShowOrders = (XListView) findViewById(R.id.personallcoller_showorders_lv);
        // Enables the load-more footer; this activity receives both refresh and load-more
        // callbacks.
        mShowOrders.setPullLoadEnable(true);
        mShowOrders.setXListViewListener(this);
        mPersonCheckedGroup = (RadioGroup) findViewById(R.id.personallcollect_checkedgroup_rg);
        mPersonCheckedLeft = (RadioButton) findViewById(R.id.personallcollect_checkedleft_rb);
        mPersonCheckedRight = (RadioButton) findViewById(R.id.personallcollect_checkedright_rb);
        mHeadLeft = (TextView) findViewById(R.id.personallcollect_headview_bottom_left_tv);
        mHeadRight = (TextView) findViewById(R.id.personallcollect_headview_bottom_right_tv);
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
    	// Pull-to-refresh only stops the indicators and stamps the time; it fetches nothing.
    	onLoad();
    }

    
    @Override
    public void onLoadMore() {
    	// The pull indicators stop at once; the progress dialog then shows while the request runs.
    	onLoad();
    	if(NetworkUtil.isNetworkAvailable()){
			showDialog("数据加载中……");
			// Set before sending so the result handler appends the page instead of replacing the
			// list.
			isMore=true;
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", AroundApplication.getSettings().getUserId());
			if("shop".equals(typeString)){
				Lg.e("info", "shopPage--->"+shopPage);
				// The page goes as a string, so shopPage 2 becomes "2".
				map.put("page", shopPage+"");
				list.add("listmerchant");
			}else if("proudct".equals(typeString)){
				Lg.e("info", "productPage--->"+productPage);
				map.put("page", productPage+"");
				list.add("listproduct");
			}
			list.add(map);
			// 店铺请求交给商户任务处理，否则结果会被丢弃
			if("shop".equals(typeString)){
				merchantRequestAsync(list);
			}else{
				productRequestAsync(list);
			}
		}else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * Ends both the header refresh and the footer load state, and stamps the refresh time in the
     * device's locale format.
     */
    private void onLoad(){
    	mShowOrders.stopRefresh();
    	mShowOrders.stopLoadMore();
    	mShowOrders.setRefreshTime(new Date().toLocaleString());
    }
}
