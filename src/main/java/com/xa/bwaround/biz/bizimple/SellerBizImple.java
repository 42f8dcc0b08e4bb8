/*
 * Runs the seller-side server requests. Each method first checks whether the calling BaseAsyncTask
 * is cancelled, then posts to Constants.SERVER_URL plus an endpoint path (sometimes with an id
 * appended), logs the raw reply and hands it to a ParseJson parser. A cancelled task, a reply
 * equal to "Error" or containing "Error Response:", and any exception (printed, then swallowed)
 * all give a null result, so callers must treat null as failure. The class holds no state, so the
 * methods can be called in any order.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.ArrayList;
import java.util.HashMap;

public class SellerBizImple {

	/**
	 * The id is joined straight onto the endpoint path, so it must already be in the form the
	 * server expects in a URL; the params go in the post body.
	 */
	public ResultJsonBean findAllProductForSeller(HashMap<String, String> params,String id,BaseAsyncTask basetask) {
		ResultJsonBean result = null;
		try {
			// Cancellation is checked only here, before the request, so a task cancelled during
			// the post still gets its parsed result.
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.SINGLE_SHOP_PRODUCT_FIND+id, params, null);
			Lg.e("info", "findAllProductForSeller--->"+json);
			// If json were null, equals would throw; the catch below turns that into a null
			// result, the same as an error reply.
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseProductResultJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Posts params to XIAJIA_PRODUCT_DEL and returns the string list built by
	 * parseDeleteResultJson.
	 */
	public ArrayList<String> xiaJiaProductForSeller(HashMap<String, String> params,BaseAsyncTask basetask) {
		ArrayList<String> result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.XIAJIA_PRODUCT_DEL, params, null);
			Lg.e("info", "xiaJiaProductForSeller--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseDeleteResultJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Sends no params, so the id in the path is the only input. The result is typed Object as
	 * parseSellerInfoResultJson returns it, so callers must cast.
	 */
	public Object getSellerInfoData(String id,BaseAsyncTask basetask) {
		Object result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.SELLER_INFO_FIND+id, null, null);
			Lg.e("info", "getSellerInfoData--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseSellerInfoResultJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Works like findAllProductForSeller, but the endpoint has no id, so the params alone select
	 * the products.
	 */
	public ResultJsonBean getSellerUpProduct(HashMap<String, String> params,BaseAsyncTask basetask) {
		ResultJsonBean result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.SHANGJIA_PRODUCT_FIND, params, null);
			Lg.e("info", "getSellerUpProduct--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseProductResultJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Posts to SHANGJIA_PRODUCT_ADD but reuses parseDeleteResultJson, so the reply comes back as
	 * the same string list as the delete call.
	 */
	public ArrayList<String> setSellerUpProduct(HashMap<String, String> params,BaseAsyncTask basetask) {
		ArrayList<String> result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.SHANGJIA_PRODUCT_ADD, params, null);
			Lg.e("info", "setSellerUpProduct--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseDeleteResultJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * daiFaHuo, daiShouHuo and getAllOrder post to the same LOOK_ORDER_LIST path with the same
	 * parser, so the params alone decide which orders come back.
	 */
	public ResultJsonBean daiFaHuo(HashMap<String, String> params,BaseAsyncTask basetask) {
		ResultJsonBean result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.LOOK_ORDER_LIST, params, null);
			Lg.e("info", "daiFaHuo--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseOrderJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public ResultJsonBean daiShouHuo(HashMap<String, String> params,BaseAsyncTask basetask) {
		ResultJsonBean result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.LOOK_ORDER_LIST, params, null);
			Lg.e("info", "daiShouHuo--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseOrderJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Uses LOOK_PINGJIA_ORDER and parses the reply with parsePingJiaOrderJson.
	 */
	public ResultJsonBean getAllComment(HashMap<String, String> params,BaseAsyncTask basetask) {
		ResultJsonBean result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.LOOK_PINGJIA_ORDER, params, null);
			Lg.e("info", "getAllComment--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parsePingJiaOrderJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public ResultJsonBean getAllOrder(HashMap<String, String> params,BaseAsyncTask basetask) {
		ResultJsonBean result = null;
		try {
			if (basetask.isCancelled()) {
				return result;
			}
			String json=Tools.doPost(Constants.SERVER_URL + Constants.LOOK_ORDER_LIST, params, null);
			Lg.e("info", "getAllOrder--->"+json);
			if (json.equals("Error")||json.contains("Error Response:")) {
				return result;
			} else {
				result = ParseJson.parseOrderJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
