/*
 * Sends order requests: creating an order returns a ResultJsonBean from parseOrderJson, while
 * submitting an order list and sending payment return an ActionJsonBean. Each method returns null
 * without posting if its task is already cancelled. Otherwise it posts paramsMap to
 * Constants.SERVER_URL joined with its endpoint and logs the raw reply. A reply is parsed only
 * when it is neither exactly "Error" nor contains "Error Response:". Exceptions are printed and
 * become a null return.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.HashMap;

public class OrderBizImple {

	public ResultJsonBean createOrderFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		ResultJsonBean orderResultJsonBean = null;
		try {
			// Cancellation is checked only before the POST; once the request starts, the method
			// runs to the end.
			if (task.isCancelled()) {
				return orderResultJsonBean;
			}
			String createOrderResult = Tools.doPost(
					Constants.SERVER_URL + Constants.CREATE_ORDER, paramsMap, null);
			Lg.i("info", "createOrderFuntion--->" + createOrderResult);
			if (!"Error".equals(createOrderResult)
					&& !createOrderResult.contains("Error Response:")) {
				orderResultJsonBean = ParseJson
						.parseOrderJson(createOrderResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResultJsonBean;
	}

	public ActionJsonBean submitOrderFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		ActionJsonBean isSuccess = null;
		try {
			if (task.isCancelled()) {
				return isSuccess;
			}
			String SubmitResult = Tools.doPost(
					Constants.SERVER_URL + Constants.SUBMIT_ORDER_LIST,
					paramsMap, null);
			Lg.e("info", "submitOrderFuntion--->" + SubmitResult);
			// A null reply throws at contains and is caught, so the method returns null.
			if (!"Error".equals(SubmitResult)
					&& !SubmitResult.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(SubmitResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public ActionJsonBean sendPay(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		ActionJsonBean isSuccess = null;
		try {
			if (task.isCancelled()) {
				return isSuccess;
			}
			String PayResult = Tools
					.doPost(Constants.SERVER_URL + Constants.GOPAY_ORDER_LIST,
							paramsMap, null);
			Lg.e("info", "sendPay--->" + PayResult);
			// The same error filter guards the payment reply, so a failed payment request and a
			// cancelled task both give null.
			if (!"Error".equals(PayResult)
					&& !PayResult.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(PayResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

}
