/*
 * Sends browse-record requests to the server: one call fetches records into a ResultJsonBean, and
 * two others add or delete a record and return an ActionJsonBean. Each method checks its task,
 * posts paramsMap to Constants.SERVER_URL joined with its own endpoint, logs the raw reply and
 * parses it only when it is not an error reply. Every failure path, exceptions included, ends in a
 * null return, so callers must read null as "no result".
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

public class BrowseBizImple {

	public ResultJsonBean lookBrowseFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		ResultJsonBean browseResultJsonBean = null;
		try {
			// Cancellation is checked once, before the POST, so a task cancelled while the request
			// is in flight still gets the parsed result.
			if (task.isCancelled()) {
				return browseResultJsonBean;
			}
			String BrowseResult = Tools.doPost(
					Constants.SERVER_URL + Constants.LOOK_BROWSE,
					paramsMap, null);
			Lg.i("info", "lookBrowseFuntion--->" + BrowseResult);
			// A null reply gives false for "Error".equals, then throws at contains; the catch
			// turns that into a null return.
			if (!"Error".equals(BrowseResult)
					&& !BrowseResult.contains("Error Response:")) {
				browseResultJsonBean = ParseJson
						.parseBrowseJson(BrowseResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return browseResultJsonBean;
	}

	public ActionJsonBean createBrowseFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		ActionJsonBean isSuccess = null;
		try {
			if (task.isCancelled()) {
				return isSuccess;
			}
			String CreateBrowseResult = Tools.doPost(
					Constants.SERVER_URL + Constants.ADD_BROWSE,
					paramsMap, null);
			Lg.e("info", "createBrowseFuntion--->" + CreateBrowseResult);
			if (!"Error".equals(CreateBrowseResult)
					&& !CreateBrowseResult.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(CreateBrowseResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public ActionJsonBean delBrowseFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		ActionJsonBean isSuccess = null;
		try {
			if (task.isCancelled()) {
				return isSuccess;
			}
			String DelBrowseResult = Tools.doPost(
					Constants.SERVER_URL + Constants.DEL_BROWSE,
					paramsMap, null);
			Lg.e("info", "delBrowseFuntion--->" + DelBrowseResult);
			if (!"Error".equals(DelBrowseResult)
					&& !DelBrowseResult.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(DelBrowseResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

}
