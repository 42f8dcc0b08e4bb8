/*
 * Loads fund records in the background. Only "look_fund_record_key" is handled: element 1 goes as
 * a HashMap to FundBiz with this task. Other keys give null, and the key is kept so callers can
 * match the result.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.FundBiz;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资金记录
 */
public class FundAsyncTask extends BaseAsyncTask<ArrayList<Object>, Void, Object> {

	private String code;

	@Override
	protected Object doInBackground(ArrayList<Object>... params) {
		Object result = null;
		code = (String) params[0].get(0);
		if ("look_fund_record_key".equals(params[0].get(0))) {
			result = lookFundRecord(params[0].get(1));
		}
		return result;
	}

	private Object lookFundRecord(Object object) {
		FundBiz fb = new FundBiz();
		return fb.lookFundRecord((HashMap) object, this);
	}

	public String getCodeString() {
		return code;
	}
}
