/*
 * Shows the user's shopping cart, grouped by trolley, with the default delivery address, and turns
 * one selected group into an order. onCreate starts two requests back to back: the cart load and
 * the address load. Whichever of them finishes second closes the progress dialog, which the shared
 * isOver flag arranges. The adapter is given the handler, and its messages redraw the total price
 * and count. A pay click checks that exactly one group is selected, reloads the cart with isOrder
 * set so showAllData builds the order payload, and createDingDan sends it with the address id; a
 * good reply hands the orders to the payment screen.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.ShoppingCarAdapter;
import com.xa.bwaround.asynctask.ChooseAsyncTask;
import com.xa.bwaround.asynctask.OrderAsyncTask;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.choose.ChooseTrolley;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.entity.order.TrolleyAndChoose;
import com.xa.bwaround.entity.user.Address;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.jason.JacksonUtil;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingCarActivity extends BaseActivity {
	private ListView mLv;
	private ShoppingCarAdapter myAdapter;
	private TextView mSendAddress;
	private TextView mPay;
	private TextView mGoShopping;
	private RelativeLayout mChangeAddress;
	/**
	 * Starts empty and is the list handed to the adapter; the cart rows arrive later through
	 * setListData.
	 */
	private ArrayList<Choose> items = new ArrayList<Choose>();
	
	private TextView mMoney;          //总价
	private TextView mCount;          //总数
	
	private String mAddressId;        //地址ID
	private Handler handler;
	
	/**
	 * Order payload, filled only by getTrolleyAndChoosesList(). It is cleared when the address
	 * check fails, so the next pay click builds it again from the group then selected.
	 */
	private ArrayList<TrolleyAndChoose>  trolleyAndChoosesList = new ArrayList<TrolleyAndChoose>();
	
    /**
     * Shared by the cart and address tasks: the first to finish sets it and the second closes the
     * dialog. Nothing resets it, so any later task closes the dialog as soon as it finishes.
     */
    private boolean isOver = false;
    private boolean isAddress = false;        //记录是否有进入地址管理界面
    /**
     * Once a pay click sets this, nothing clears it, so every later cart reply builds an order
     * instead of refreshing the list.
     */
    boolean isOrder = false;                  //是否是立刻提交的订单，就是点的是提交订单操作，标记一下
    
    private ActionBar mActionBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppintcar_activity);
		
		// Messages carry no data. Each one makes the handler ask the adapter for fresh totals,
		// where entry 0 is the count and entry 1 the money.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A null money entry is shown as ￥0; otherwise the value is appended to the ￥
				// sign, so a money entry of 25 reads ￥25.
				mMoney.setText("￥"+((myAdapter.getAllProductCountAndMoney().get(1)==null)?0:myAdapter.getAllProductCountAndMoney().get(1))+"");
				mCount.setText(myAdapter.getAllProductCountAndMoney().get(0));
			}
		};
		setview();
		setAdapter();     
		// The cart task shows the dialog in its onPreExecute. The address request below shows one
		// only if none is live, so the two requests share a single dialog.
		getDataFromService();
		
		getAddressData();   //获取地址相关信息
		
		addListeners();
	}
	//获取地址相关信息
	private void getAddressData() {
		ArrayList<Object> _list = new ArrayList<Object>();
		HashMap<String, String> _map = new HashMap<String, String>();
		_map.put("userId", AroundApplication.getSettings().getUserId());
				_list.add("alladdress");
				_list.add(_map);
				if (NetworkUtil.isNetworkAvailable()) {
					if(!isLiveDialog()){
						showDialog("拼命提交中...");
					}
					getAddressRequesstAsync(_list);
				}
		
	}
	  /**
     * 异步获得所有的地址信息
     * 
     * @param _list
     */
    private void getAddressRequesstAsync(ArrayList<Object> _list) {
	try {
	    new PersonAsyncTask() {
		@Override
		protected void onPostExecute(Object result) {
		    String codeString = getCodeString();
		    Lg.e("info", "codeString--->" + codeString);
		    if ("alladdress".equals(codeString)) {
			showAllAddress(result);
		    }
		    if (isOver) {
			closeDialog();
		    } else {
			isOver = true;
		    }
		}

	    }.execute(_list);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
	/**
	 * Takes the address flagged default. If several are flagged, the last one wins. If none is,
	 * mAddressId and the label keep their previous values; with no address left both are cleared.
	 */
	protected void showAllAddress(Object result) {
		if (result != null) {
		    ResultJsonBean resultjson = (ResultJsonBean) result;
		    @SuppressWarnings("unchecked")
		    ArrayList<Address> list = (ArrayList<Address>) resultjson.getResult();
		    if (list != null && list.size() > 0) {
		    	int size = list.size();
		    	for (int i = 0; i < size; i++) {
					if(list.get(i).isIsdefault()){
						mAddressId = list.get(i).getAddressId();
						mSendAddress.setText(list.get(i).getProvince()+"-"+list.get(i).getCity()+"-"+list.get(i).getCounty()+"-"+list.get(i).getDetail());
					}
				}
		    }else {
		    	mAddressId = null;
		    	mSendAddress.setText("请您点击设置配送地址");
		    }
		} else {
		    Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
    }

	// 获取购物车的所有数据
	private void getDataFromService() {
		ArrayList<Object> list = new ArrayList<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", AroundApplication.getSettings().getUserId());
		// 参数添加进去
		list.add("look_shop_car");
		list.add(map);
		if (NetworkUtil.isNetworkAvailable()) {
			allRequestAsync(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	// 异步获得所有数据
	private void allRequestAsync(ArrayList<Object> list) {
		try {
			new ChooseAsyncTask() {
				@Override
				protected void onPreExecute() {
					// Shown without checking for a live dialog, unlike the address and order
					// paths.
					showDialog("拼命提交中...");
				}

				@Override
				protected void onPostExecute(Object result) {
					String codeString = getCodeString();
					Lg.e("info", "codeString--->" + codeString);
					if ("look_shop_car".equals(codeString)) {
						showAllData(result);
					}
					if (isOver) {
						closeDialog();
					} else {
						isOver = true;
					}
				}

			}.execute(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	protected void showAllData(Object result) {
		if (result != null) {
			ResultJsonBean resultjson = (ResultJsonBean) result;
			ArrayList<ChooseTrolley> list = (ArrayList<ChooseTrolley>) resultjson.getResult();
			// On the pay path the reloaded list is used only to build the payload; the list view
			// and totals are left as they were.
			if(isOrder){
				if (list != null && list.size() > 0) {
					getTrolleyAndChoosesList(list);
					createDingDan();
				}else {
					Toast.makeText(this, "您的购物车是空滴,无法提交订单……", Toast.LENGTH_SHORT).show();
				}
			}else {
				if (list != null && list.size() > 0) {
					myAdapter.setListData(list);
					// Totals are read right after setListData so the labels match the rows just
					// loaded.
					mMoney.setText("￥"+myAdapter.getAllProductCountAndMoney().get(1));
					mCount.setText(myAdapter.getAllProductCountAndMoney().get(0));
				}else {
					Toast.makeText(this, "您的购物车是空滴……", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	private void addListeners() {
		mChangeAddress.setOnClickListener(new MyListener());
		mPay.setOnClickListener(new MyListener());
		mGoShopping.setOnClickListener(new MyListener());
	}

	class MyListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shoppingcar_change_sendaddress_relayout:
				Intent intent = new Intent(ShoppingCarActivity.this,AddressManageActivity.class);
				startActivity(intent);
				isAddress = true;
				break;
			case R.id.shoppingcar_goshopping_tv:
				Intent homeIntent = new Intent(ShoppingCarActivity.this,AroundMainActivity.class);
				startActivity(homeIntent);
				finish();
				break;
			case R.id.shoppingcar_sendpay_tv:
				int count = 0;
				// Counts true entries in the group selection list; for example, [true, false,
				// true] gives 2 and the pay attempt is refused.
				int size = myAdapter.getSelectGroupList().size();
				for (int i = 0; i < size; i++) {
					if(myAdapter.getSelectGroupList().get(i)){
						count++;
					}
				}
				if(count == 0){
					Toast.makeText(ShoppingCarActivity.this, "请选择一个订单去结算！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(count != 1){
					Toast.makeText(ShoppingCarActivity.this, "只能选择一个订单去结算！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The first pay click reloads the cart so the order is built from server data.
				// Later clicks reuse the list already built, for example after the order request
				// failed.
				if(trolleyAndChoosesList.size() == 0){                        //标记是根据这个判断的，因为提价订单和购物车有同时用到所以我们给他们做个区分
					isOrder = true;
					getDataFromService();
				}else{
					createDingDan();
				}
			default:
				break;
			}
		}
	}
	
	private void setAdapter() {
		// The handler passed here is how the adapter asks the activity to redraw the totals.
		myAdapter = new ShoppingCarAdapter(this,items,handler);
		mLv.setAdapter(myAdapter);
	}

	

	private void setview() {
		mActionBar = getSupportActionBar();
    	mActionBar.setDisplayHomeAsUpEnabled(true);
	    mActionBar.setTitle("购物车");
		  // 修改ActionBar的背景 
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mLv = (ListView) findViewById(R.id.shoppingcar_list_lv);
		
		mSendAddress = (TextView) findViewById(R.id.shoppingcar_address_tv);
		mPay = (TextView) findViewById(R.id.shoppingcar_sendpay_tv);
		mGoShopping = (TextView) findViewById(R.id.shoppingcar_goshopping_tv);
		mChangeAddress = (RelativeLayout) findViewById(R.id.shoppingcar_change_sendaddress_relayout);
		
		mMoney = (TextView) findViewById(R.id.shoppintcar_money_tv);   //总价
		mCount = (TextView) findViewById(R.id.shoppintcar_count_tv);   //总数
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.shoppingcar_menu, menu);
		return true;
	}
	//创建订单
	public void createDingDan(){
		// Without a default address no request is sent, and trolleyAndChoosesList is emptied so
		// the next try builds it from the group then selected.
		if(TextUtils.isEmpty(mAddressId)){
			trolleyAndChoosesList.clear();
			Toast.makeText(this, "请您设置配送地址后在提交……", Toast.LENGTH_SHORT).show();
		}else{
			Lg.e("info", "changeToJsonString--->"+ changeToJsonString());
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", AroundApplication.getSettings().getUserId());
			// The order body is trolleyAndChoosesList serialised to JSON; the address id travels
			// as a separate field.
			map.put("data", changeToJsonString());
			map.put("addressId", mAddressId);
			list.add("create_order_key");
			list.add(map);
			if(NetworkUtil.isNetworkAvailable()){
				if(!isLiveDialog()){
					showDialog("拼命提交中...");
				}
				allOrderAsync(list);
			}else {
				Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void allOrderAsync(ArrayList<Object> list) {
	    try {
	    	new OrderAsyncTask(){
			    @Override
			    protected void onPostExecute(Object result) {
			    	String codeString = getCodeString();
				    Lg.e("info", "codeString--->" + codeString);
				    // Closed before the code check, so the dialog goes away whatever the reply
				    // code is.
				    closeDialog();
				    if("create_order_key".equals(codeString)){
				    	showResult(result);
				    }
			    }
		    }.execute(list);
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
    }
	protected void showResult(Object result) {
		if (result != null) {
			ResultJsonBean resultjson = (ResultJsonBean) result;
			@SuppressWarnings("unchecked")
			ArrayList<Order> list = (ArrayList<Order>) resultjson
					.getResult();
			if (list != null && list.size() > 0) {
				// The orders reach PayMentActivity through this static application field, not
				// through the intent.
				AroundApplication.moveOrderList = list;
				Intent _intent = new Intent(ShoppingCarActivity.this,PayMentActivity.class);
				startActivity(_intent);
				ShoppingCarActivity.this.finish();
			} else {
				Toast.makeText(this, "系统繁忙，请稍后在试……", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}
	private void getTrolleyAndChoosesList(ArrayList<ChooseTrolley> list) {
		// p is the first selected group in the adapter and is used as an index into the freshly
		// loaded server list. For example, selections [false, true, false] give p = 1, the second
		// trolley. The pay click has already checked that exactly one group is selected.
		int p = myAdapter.getSelectGroupList().indexOf(true);
		TrolleyAndChoose trolleyAndChoose = new TrolleyAndChoose();
		ArrayList<String> ChooseIdList = new ArrayList<String>();
		trolleyAndChoose.setTrolleyId(list.get(p).getTrolleyId());
		
		ArrayList<Choose> tempList = list.get(p).getChooses();
		for (Choose choose : tempList) {
			ChooseIdList.add(choose.getChooseId());
		}
		trolleyAndChoose.setChooseIds(ChooseIdList);
		// Each build adds one entry: the chosen trolley's id and the ids of all chooses in that
		// trolley.
		trolleyAndChoosesList.add(trolleyAndChoose);
	}
	
	private String changeToJsonString() {
		return JacksonUtil.fromObjectToJson(trolleyAndChoosesList);
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads addresses only on the restart right after the address screen was opened.
		if(isAddress){
			ArrayList<Object> _list = new ArrayList<Object>();
			HashMap<String, String> _map = new HashMap<String, String>();
			_map.put("userId", AroundApplication.getSettings().getUserId());
			_list.add("alladdress");
			_list.add(_map);
			if (NetworkUtil.isNetworkAvailable()) {
				showDialog("拼命提交中...");
				getAddressRequesstAsync(_list);
			}else{
				Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
		isAddress = false;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.shoppingcar_menu_rush:
				// The refresh item only shows a toast; no reload is started.
				Toast.makeText(this, "刷新中……", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onDestroy() {
		// Drops queued adapter messages so none runs against this screen's views after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
