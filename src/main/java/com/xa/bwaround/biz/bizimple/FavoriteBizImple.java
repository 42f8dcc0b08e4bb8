/*
 * Posts requests that add or cancel a favourite merchant or a favourite product and reduce each
 * reply to an ActionJsonBean. Each of the four methods follows the same steps. It returns null at
 * once if the task is cancelled, otherwise posts paramsMap to its endpoint under
 * Constants.SERVER_URL and logs the reply. It parses the reply only when it is neither exactly
 * "Error" nor contains "Error Response:". Any exception is printed and turned into a null return,
 * so callers get either a parsed bean or null.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.Map;

public class FavoriteBizImple {

	/**
	 * The outcome is logged after the try block, so failed or rejected posts show up as null in
	 * the log. A cancelled task returns before reaching that log.
	 */
	public ActionJsonBean addFavoriteMenchant(Map<String, String> paramsMap,
			BaseAsyncTask asyncTask) {
		ActionJsonBean isSuccess = null;
		try {
			if (asyncTask.isCancelled()) {
				return isSuccess;
			}
			String addResult = Tools.doPost(
					Constants.SERVER_URL + Constants.ADD_FAVORITE_MERCHANT,
					paramsMap, null);
			Lg.e("info", "addFavoriteMenchant--->" + addResult);
			// A null reply fails at contains and is caught, giving the same null result as an
			// error reply.
			if (!"Error".equals(addResult)
					&& !addResult.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(addResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Lg.e("info", "isSuccess--->" + isSuccess);
		return isSuccess;
	}

	public ActionJsonBean addFavoriteProduct(Map<String, String> paramsMap,
			BaseAsyncTask asyncTask) {
		ActionJsonBean isSuccess = null;
		try {
			if (asyncTask.isCancelled()) {
				return isSuccess;
			}
			String addResult = Tools.doPost(
					Constants.SERVER_URL + Constants.ADD_FAVORITE_PRODUCT,
					paramsMap, null);
			Lg.e("info", "addFavoriteProduct--->" + addResult);
			if (!"Error".equals(addResult)
					&& !addResult.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(addResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Follows the same steps as addFavoriteMenchant but uses the cancel endpoint and has no
	 * closing log line.
	 */
	public ActionJsonBean cancleFavoriteMenchant(Map<String, String> paramsMap,
			BaseAsyncTask asyncTask) {
		ActionJsonBean isSuccess = null;
		try {
			if (asyncTask.isCancelled()) {
				return isSuccess;
			}
			String cancleResult = Tools.doPost(
					Constants.SERVER_URL + Constants.CANCLE_FAVORITE_MERCHANT,
					paramsMap, null);
			Lg.e("info", "cancleFavoriteMenchant--->" + cancleResult);
			if (!"Error".equals(cancleResult)
					&& !cancleResult.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(cancleResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public ActionJsonBean cancleFavoriteProduct(Map<String, String> paramsMap,
			BaseAsyncTask asyncTask) {
		ActionJsonBean isSuccess = null;
		try {
			if (asyncTask.isCancelled()) {
				return isSuccess;
			}
			String cancleResult = Tools.doPost(
					Constants.SERVER_URL + Constants.CANCLE_FAVORITE_PRODUCT,
					paramsMap, null);
			Lg.e("info", "cancleFavoriteProduct--->" + cancleResult);
			if (!"Error".equals(cancleResult)
					&& !cancleResult.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(cancleResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
