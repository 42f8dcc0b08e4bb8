/*
 * Forwards favorite requests for merchants and products, both adding and cancelling, to one
 * FavoriteBizImple per instance, passing each parameter map and async task through unchanged and
 * returning its ActionJsonBean.
 */
package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.FavoriteBizImple;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;

import java.util.Map;

public class FavoriteBiz {
	
	/**
	 * Built by the field initializer, so each FavoriteBiz gets its own implementation object.
	 */
	private FavoriteBizImple favBizImple = new FavoriteBizImple();

	public ActionJsonBean addFavoriteMenchant(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		return favBizImple.addFavoriteMenchant(paramsMap, task);
	}

	public ActionJsonBean addFavoriteProduct(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		return favBizImple.addFavoriteProduct(paramsMap, task);
	}

	public ActionJsonBean cancleFavoriteMenchant(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		return favBizImple.cancleFavoriteMenchant(paramsMap, task);
	}

	public ActionJsonBean cancleFavoriteProduct(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		return favBizImple.cancleFavoriteProduct(paramsMap, task);
	}
}
