/*
 * Posts one feedback entry to Constants.SERVER_URL plus the feedback endpoint and returns the
 * parsed ActionJsonBean. It returns null if the task is cancelled first, if the reply is an error
 * reply or if anything throws.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.HashMap;

public class FeedBackBizImple {

	public ActionJsonBean createFeedBack(HashMap<String, String> paramsMap,
			BaseAsyncTask asyncTask) {
		ActionJsonBean isSuccess = null;
		try {
			if (asyncTask.isCancelled()) {
				return isSuccess;
			}
			String ralateResult = Tools.doPost(
					Constants.SERVER_URL + Constants.FEEDBACK_CREATE,
					paramsMap, null);
			Lg.e("info", "createFeedBack--->" + ralateResult);
			// A reply is parsed only when it is neither exactly "Error" nor contains "Error
			// Response:".
			if (!"Error".equals(ralateResult)
					&& !ralateResult.contains("Error Response:")) {
				isSuccess=ParseJson.parseAllActionJson(ralateResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

}
