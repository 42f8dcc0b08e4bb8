/*
 * Fetches fund records for the parameters in paramsMap and parses the reply into a ResultJsonBean
 * through parseFundJson. It returns null when the task is already cancelled, when the reply is an
 * error reply, or when posting or parsing throws.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.HashMap;

public class FundBizImple {

	public ResultJsonBean lookFundRecord(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		ResultJsonBean FundResultJsonBean = null;
		try {
			if (task.isCancelled()) {
				return FundResultJsonBean;
			}
			String FundResult = Tools.doPost(
					Constants.SERVER_URL + Constants.LOOK_RECORD_FOR_FUND,
					paramsMap, null);
			Lg.i("info", "lookFundRecord--->" + FundResult);
			// A null reply throws at contains, and the catch converts that into a null return.
			if (!"Error".equals(FundResult)
					&& !FundResult.contains("Error Response:")) {
				FundResultJsonBean = ParseJson.parseFundJson(FundResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FundResultJsonBean;
	}

}
