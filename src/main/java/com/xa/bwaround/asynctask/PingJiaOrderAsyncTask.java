/*
 * Runs one order-evaluation request in the background, chosen by the String code at element 0 of
 * the first argument list. Element 1 is cast to HashMap and passed, with this task, to a new
 * PingJiaOrderBiz. Any of the three recognised codes produces a result; any other leaves it null.
 * The code is kept so getCodeString can report it.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.PingJiaOrderBiz;

import java.util.ArrayList;
import java.util.HashMap;

public class PingJiaOrderAsyncTask extends BaseAsyncTask<ArrayList<Object>, Void, Object> {

	private String code;

	@Override
	protected Object doInBackground(ArrayList<Object>... params) {
		Object result = null;
		code = (String) params[0].get(0);
		if ("add_pingjia_key".equals(params[0].get(0))) {
			result = addPingJiaForOrder(params[0].get(1));
		} else if ("look_pingjia_key".equals(params[0].get(0))) {
			result = lookPingJiaForOrder(params[0].get(1));
		} else if ("add_pingjia_picture_key".equals(params[0].get(0))) {
			result = addPingJiaPicForOrder(params[0].get(1));
		}
		return result;
	}

	private Object addPingJiaPicForOrder(Object object) {
		PingJiaOrderBiz ob = new PingJiaOrderBiz();
		return ob.addPingJiaPicForOrder((HashMap) object, this);
	}

	private Object lookPingJiaForOrder(Object object) {
		PingJiaOrderBiz ob = new PingJiaOrderBiz();
		return ob.lookPingJiaForOrder((HashMap) object, this);

	}

	private Object addPingJiaForOrder(Object object) {
		PingJiaOrderBiz ob = new PingJiaOrderBiz();
		return ob.addPingJiaForOrder((HashMap) object, this);
	}

	/**
	 * Returns the code stored by the latest doInBackground call, or null if the task has not run.
	 */
	public String getCodeString() {
		return code;
	}

}
