/*
 * Adds or cancels a favourite for a product or a merchant. The strings are, in order, the
 * operation, the user id and the target id. The user id always goes under userId, and the third
 * string goes under productId or merchantId depending on the operation.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.FavoriteBiz;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏：参数依次为操作、userId、商品或商家编号
 */
public class FavoriteAsyncTask extends BaseAsyncTask<String, Void, Object> {

	@Override
	protected Object doInBackground(String... params) {
		Object result = null;
		FavoriteBiz fb = new FavoriteBiz();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", params[1]);
		// For an unknown operation the result is null and params[2] is never read, but params[1]
		// is always read, so at least two strings are required.
		if ("addfavoriteproduct".equals(params[0])) {
			paramsMap.put("productId", params[2]);
			result = fb.addFavoriteProduct(paramsMap, this);
		} else if ("addfavoritemerchant".equals(params[0])) {
			paramsMap.put("merchantId", params[2]);
			result = fb.addFavoriteMenchant(paramsMap, this);
		} else if ("canclefavoriteproduct".equals(params[0])) {
			paramsMap.put("productId", params[2]);
			result = fb.cancleFavoriteProduct(paramsMap, this);
		} else if ("canclefavoritemerchant".equals(params[0])) {
			paramsMap.put("merchantId", params[2]);
			result = fb.cancleFavoriteMenchant(paramsMap, this);
		}
		return result;
	}
}
