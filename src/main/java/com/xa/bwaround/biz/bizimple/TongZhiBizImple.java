/*
 * Runs the push-message requests: send params, log the reply, treat "Error" or an "Error
 * Response:" reply as failure, and otherwise parse it with ParseJson. isNewPushMessage returns a
 * boolean that falls back to false and never checks basetask, so it runs even for a cancelled
 * task. The other three return null on cancellation, an error reply or an exception. Delete and
 * read both parse into an ActionJsonBean through parseAllActionJson, but delete sends its params
 * with Tools.doGet instead of doPost.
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

public class TongZhiBizImple {

	/**
	 * A false result means either no new message or a failed request; the caller cannot tell
	 * which.
	 */
	public boolean isNewPushMessage(HashMap<String, String> params,BaseAsyncTask basetask) {
		boolean result=false;
		try {
			String json=Tools.doPost(Constants.SERVER_URL + Constants.LOOK_NEW_PUSHMESSAGE, params, null);
			Lg.e("info", "isNewPushMessage--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseTongZhiJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public ResultJsonBean getPushMessageList(HashMap<String, String> params,BaseAsyncTask basetask) {
		ResultJsonBean result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.GET_PUSHMESSAGE_LIST, params, null);
			Lg.i("info", "getPushMessageList--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parsePushMessageJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ActionJsonBean delPushMessage(HashMap<String, String> params,BaseAsyncTask basetask) {
		ActionJsonBean result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			// This is the only request here that uses doGet; how params are attached to the URL is
			// left to Tools.
			String json=Tools.doGet(Constants.SERVER_URL + Constants.DEL_PUSHMESSAGE, params, null);
			Lg.e("info", "delPushMessage--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseAllActionJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public ActionJsonBean readPushMessage(HashMap<String, String> params,BaseAsyncTask basetask) {
		ActionJsonBean result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.READ_PUSHMESSAGE, params, null);
			Lg.e("info", "readPushMessage--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseAllActionJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
