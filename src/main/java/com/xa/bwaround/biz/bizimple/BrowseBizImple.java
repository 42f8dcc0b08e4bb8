package com.xa.bwaround.biz.bizimple;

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
			if (task.isCancelled()) {
				return browseResultJsonBean;
			}
			String BrowseResult = Tools.doPost(
					"http://203.0.113.10/client/browse/product/list",
					paramsMap, null);
			Lg.i("info", "lookBrowseFuntion--->" + BrowseResult);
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
					"http://203.0.113.10/client/browse/product/create",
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
					"http://203.0.113.10/client/browse/product/clear",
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
