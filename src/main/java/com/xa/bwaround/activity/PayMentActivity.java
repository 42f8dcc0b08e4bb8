/*
 * Settles the orders held in AroundApplication.moveOrderList. It lists each order with its
 * products, freight and amount, sums the amounts, and on the pay button runs a one- or two-step
 * server exchange. If any order is still UNPAY, submit_order_key is sent first; on success those
 * orders move to UNPAYING and the callback sends send_pay_key. Otherwise only send_pay_key is
 * sent. mOrders refers to the same list as the application field, so the state changes are visible
 * through it. A successful payment opens PaySussceActivity with a JSON summary and closes this
 * screen.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.OrderAsyncTask;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.choose.ChooseState;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 结算详情：显示AroundApplication.moveOrderList中的订单，提交并支付
 */
public class PayMentActivity extends BaseActivity {

	private ActionBar mActionBar;
	private LinearLayout mOrdersLayout;
	private TextView mAllMoney;
	private TextView mPay;

	private ArrayList<Order> mOrders;
	/**
	 * Running total of order.getMoney(), built up only in showOrders, which runs once from
	 * onCreate, so no order is counted twice.
	 */
	private BigDecimal mTotal = BigDecimal.ZERO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_activity);
		initViews();
		mOrders = AroundApplication.moveOrderList;
		showOrders();
		mPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRequest(hasUnpay() ? "submit_order_key" : "send_pay_key");
			}
		});
	}

	private void initViews() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("结算详情");
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mOrdersLayout = (LinearLayout) findViewById(R.id.payment_orders_linelayout);
		mAllMoney = (TextView) findViewById(R.id.payment_allmoney_tv);
		mPay = (TextView) findViewById(R.id.payment_pay_tv);
	}

	// 每个订单显示店铺、商品、金额和运费，底部显示合计
	private void showOrders() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Each order gets its own inflated row. Products are listed one per line as name, count
		// and money. Freight is shown in the row, but only getMoney() feeds the total.
		for (Order order : mOrders) {
			View v = inflater.inflate(R.layout.payment_order_item, mOrdersLayout, false);
			((TextView) v.findViewById(R.id.payment_item_shopname_tv)).setText(order.getMerchantName());
			((TextView) v.findViewById(R.id.payment_item_ordernumber_tv)).setText("订单编号：" + order.getOrderId());
			StringBuilder sb = new StringBuilder();
			for (Choose choose : order.getChooses()) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(choose.getProductName() + "  x" + choose.getCount() + "  ￥" + choose.getMoney());
			}
			((TextView) v.findViewById(R.id.payment_item_products_tv)).setText(sb.toString());
			((TextView) v.findViewById(R.id.payment_item_freight_tv)).setText("运费：￥" + order.getFreight());
			((TextView) v.findViewById(R.id.payment_item_money_tv)).setText("订单金额：￥" + order.getMoney());
			mOrdersLayout.addView(v);
			// BigDecimal keeps the scale, so 12.50 plus 3.00 gives 15.50 and the footer reads
			// 合计：￥15.50.
			mTotal = mTotal.add(order.getMoney());
		}
		mAllMoney.setText("合计：￥" + mTotal);
	}

	// 未付款(UNPAY)的订单要先提交，已提交(付款中)的直接支付
	private boolean hasUnpay() {
		// Returns true as soon as one order is UNPAY. An empty list gives false, so the pay step
		// is chosen directly.
		for (Order order : mOrders) {
			if (ChooseState.UNPAY.equals(order.getState())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Joins the ids with commas in list order, e.g. ids A1 and B2 give "A1,B2". The same string is
	 * sent as orderIds and later written as out_trade_no.
	 */
	private String getOrderIds() {
		StringBuilder sb = new StringBuilder();
		for (Order order : mOrders) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(order.getOrderId());
		}
		return sb.toString();
	}

	// 提交订单(submit_order_key)成功后再支付(send_pay_key)
	private void sendRequest(String code) {
		if (!NetworkUtil.isNetworkAvailable()) {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<Object> list = new ArrayList<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", AroundApplication.getSettings().getUserId());
		map.put("orderIds", getOrderIds());
		list.add(code);
		list.add(map);
		// When pay follows submit, the submit dialog is still open, so it is not shown a second
		// time.
		if (!isLiveDialog()) {
			showDialog("拼命提交中...");
		}
		try {
			new OrderAsyncTask() {
				@Override
				protected void onPostExecute(Object result) {
					String codeString = getCodeString();
					Lg.e("info", "codeString--->" + codeString);
					ActionJsonBean bean = (ActionJsonBean) result;
					// Success needs all three: a non-null bean, isSuccess() and code "200".
					boolean ok = bean != null && bean.isSuccess() && "200".equals(bean.getCode());
					if (ok && "submit_order_key".equals(codeString)) {
						// Only UNPAY orders move to UNPAYING, so a later tap goes straight to
						// send_pay_key. The early return skips closeDialog, so one dialog covers
						// both requests.
						for (Order order : mOrders) {
							if (ChooseState.UNPAY.equals(order.getState())) {
								order.setState(ChooseState.UNPAYING);
							}
						}
						sendRequest("send_pay_key");
						return;
					}
					closeDialog();
					if (ok && "send_pay_key".equals(codeString)) {
						showPaySussce();
					} else if (bean != null) {
						AroundUtilToast.showStringToast(PayMentActivity.this, bean.getMessage());
					} else {
						Toast.makeText(PayMentActivity.this, "系统繁忙，请稍后在试……", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 支付成功：账单详情读取total_fee、seller_id、out_trade_no
	private void showPaySussce() {
		// seller_id is the merchant names joined by commas, and total_fee is mTotal as a decimal
		// string. finish() removes the order list from the back stack.
		StringBuilder sellers = new StringBuilder();
		for (Order order : mOrders) {
			if (sellers.length() > 0) {
				sellers.append(",");
			}
			sellers.append(order.getMerchantName());
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("total_fee", mTotal.toString());
			obj.put("seller_id", sellers.toString());
			obj.put("out_trade_no", getOrderIds());
			Intent intent = new Intent(this, PaySussceActivity.class);
			intent.putExtra("obj", obj.toString());
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
}
