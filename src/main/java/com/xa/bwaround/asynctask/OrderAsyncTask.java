/*
 * Runs one order request in the background, chosen by the key in element 0: create, submit or pay.
 * Element 1 is the HashMap of request data handed to OrderBiz along with this task, and the key is
 * stored for getCodeString.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.OrderBiz;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单：创建、提交（结算）、支付
 */
public class OrderAsyncTask extends BaseAsyncTask<ArrayList<Object>, Void, Object> {

	private String code;

	@Override
	protected Object doInBackground(ArrayList<Object>... params) {
		Object result = null;
		// The cast throws ClassCastException if element 0 is not a String, and an unknown key
		// returns null.
		code = (String) params[0].get(0);
		if ("create_order_key".equals(params[0].get(0))) {
			result = createOrder(params[0].get(1));
		} else if ("submit_order_key".equals(params[0].get(0))) {
			result = submitOrder(params[0].get(1));
		} else if ("send_pay_key".equals(params[0].get(0))) {
			result = sendPay(params[0].get(1));
		}
		return result;
	}

	private Object createOrder(Object object) {
		OrderBiz ob = new OrderBiz();
		return ob.createOrderFuntion((HashMap) object, this);
	}

	private Object submitOrder(Object object) {
		OrderBiz ob = new OrderBiz();
		return ob.submitOrderFuntion((HashMap) object, this);
	}

	private Object sendPay(Object object) {
		OrderBiz ob = new OrderBiz();
		return ob.sendPay((HashMap) object, this);
	}

	public String getCodeString() {
		return code;
	}
}
