/*
 * Wraps the shop car requests: one fetch parsed into a ResultJsonBean, and add, change-count and
 * delete calls parsed into an ActionJsonBean. Each method returns null without posting if its task
 * is already cancelled. Otherwise it posts paramsMap to its endpoint under Constants.SERVER_URL
 * and logs the raw reply. Only replies that are neither exactly "Error" nor contain "Error
 * Response:" can produce a non-null bean. Exceptions are printed and swallowed, so null is the
 * only failure signal a caller sees.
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
import java.util.Map;

public class ChooseBizImple {

	/**
	 * Differs from the three action methods only in its endpoint and in parsing through
	 * parseShopCarResultJson into a ResultJsonBean.
	 */
	public ResultJsonBean findShopCar(HashMap<String, String> paramsMap,
			BaseAsyncTask asyncTask) {
		ResultJsonBean shopCarResultJsonBean = null;
		try {
			if (asyncTask.isCancelled()) {
				return shopCarResultJsonBean;
			}
			String shopcarResult = Tools.doPost(
					Constants.SERVER_URL + Constants.FIND_SHOP_CAR, paramsMap, null);
			Lg.e("info", "findShopCar--->" + shopcarResult);
			// The two error checks run in order, so a null reply passes the first and throws at
			// contains, ending in a null return through the catch.
			if (!"Error".equals(shopcarResult)
					&& !shopcarResult.contains("Error Response:")) {
				shopCarResultJsonBean = ParseJson
						.parseShopCarResultJson(shopcarResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopCarResultJsonBean;
	}

	/**
	 * Takes any Map rather than a HashMap, so callers may pass other map types; the cancel, post,
	 * log and parse steps match the other methods.
	 */
	public ActionJsonBean addProductIntoShopCar(Map<String, String> paramsMap,
			BaseAsyncTask asyncTask) {
		ActionJsonBean isSuccess = null;
		try {
			if (asyncTask.isCancelled()) {
				return isSuccess;
			}
			String result = Tools.doPost(
					Constants.SERVER_URL + Constants.ADD_PRODUCT_TO_SHOPCAR, paramsMap, null);
			Lg.i("info", "addProductIntoShopCar--->" + result);
			if (!"Error".equals(result)
					&& !result.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(result);
			} else {
				ParseJson.parseAllActionJson(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * The new count and the item to change travel only in paramsMap, which is posted as given.
	 */
	public ActionJsonBean modifyProductCountOnShopCar(
			HashMap<String, String> paramsMap, BaseAsyncTask asyncTask) {
		ActionJsonBean isSuccess = null;
		try {
			if (asyncTask.isCancelled()) {
				return isSuccess;
			}
			String result = Tools.doPost(
					Constants.SERVER_URL + Constants.MODIFY_PRODUCT_COUNT_FOR_SHOPCAR, paramsMap, null);
			Lg.i("info", "modifyProductCountOnShopCar--->" + result);
			if (!"Error".equals(result)
					&& !result.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(result);
			} else {
				ParseJson.parseAllActionJson(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public ActionJsonBean delProductOnShopCar(HashMap<String, String> paramsMap,
			BaseAsyncTask asyncTask) {
		ActionJsonBean isSuccess = null;
		try {
			if (asyncTask.isCancelled()) {
				return isSuccess;
			}
			String result = Tools.doPost(
					Constants.SERVER_URL + Constants.DEL_SHOP_CAR, paramsMap, null);
			Lg.i("info", "delProductOnShopCar--->" + result);
			if (!"Error".equals(result)
					&& !result.contains("Error Response:")) {
				isSuccess = ParseJson.parseAllActionJson(result);
			} else {
				ParseJson.parseAllActionJson(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

}
