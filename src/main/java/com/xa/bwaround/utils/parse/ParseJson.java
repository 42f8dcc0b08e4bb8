/*
 * Static helpers that turn server JSON strings into app entities and hold no state. Most pass the
 * string and an entity class to ResultJsonBean.getInstance, for list-style responses, or to
 * SingleJsonBean.getInstance, for single objects, and return null when the input is null. Some let
 * parse exceptions reach the caller, while others catch them, print the stack trace and return
 * null, so for those a null result also means the parse failed. parseDeleteResultJson,
 * parseProductInfoJson and parseTongZhiJson read fields directly with org.json.
 */
package com.xa.bwaround.utils.parse;

import com.xa.bwaround.entity.Push.PushMessage;
import com.xa.bwaround.entity.Transaction.Transaction;
import com.xa.bwaround.entity.business.Merchant;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.choose.ChooseTrolley;
import com.xa.bwaround.entity.evaluate.Evaluate;
import com.xa.bwaround.entity.feedback.Comment;
import com.xa.bwaround.entity.feedback.Praise;
import com.xa.bwaround.entity.feedback.Topic;
import com.xa.bwaround.entity.fund.FundDetail;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.jsonbean.SingleJsonBean;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.entity.record.BrowseProduct;
import com.xa.bwaround.entity.system.Resource;
import com.xa.bwaround.entity.user.Address;
import com.xa.bwaround.entity.user.ClientUser;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.jason.JacksonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类详细描述 解析接口返回的JSON数据
 * 
 */
public class ParseJson {

	/**
	 * parseJsonForAllProduct:(返回所有产品列表). <br/>
	 * 
	 * @param result
	 *            返回的商品列表数据
	 * @return 所有商品列表
	 * @throws Exception
	 */
	public static ResultJsonBean parseJsonForAllProduct(String result) throws Exception {
		// Returns null for null input; exceptions from getInstance reach the caller.
		ResultJsonBean resultJsonBean = null;
		if (result != null) {
			resultJsonBean = ResultJsonBean.getInstance(result, Product.class);
		}
		return resultJsonBean;
	}

	/**
	 * parseJsonForAllMerchant:(返回所有商店列表). <br/> 
	 * 
	 * @param result
	 *            返回的商店列表数据
	 * @return 所有商店列表
	 * @throws Exception
	 */
	public static ResultJsonBean parseJsonForAllMerchant(String result) throws Exception {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			// Does the same as parseMerchantResultJson.
			resultJsonBean = ResultJsonBean.getInstance(result, Merchant.class);
		}
		return resultJsonBean;
	}

	/**
	 * parseAllActionJson:(解析动作Json数据). <br/> 
	 */
	public static ActionJsonBean parseAllActionJson(String result) {
		ActionJsonBean actionJsonBean = null;

		if (result != null) {
			// There is no try here, so bad input is handled however JacksonUtil.fromJsonToObject
			// handles it.
			actionJsonBean = JacksonUtil.fromJsonToObject(result, ActionJsonBean.class);
		}
		return actionJsonBean;
	}

	/**
	 * parseAllResultJson:(解析返回结果Json数据). <br/> 
	 * 
	 * @throws Exception
	 */
	public static ResultJsonBean parseAllResultJson(String result) throws Exception {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// Elements are parsed as Topic; despite the throws clause, every exception is
				// caught, so a failed parse returns null just like null input does.
				resultJsonBean = ResultJsonBean.getInstance(result, Topic.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parseSellerInfoResultJson:(解析返回的商店信息JSON数据). <br/>
	 * 
	 * @throws Exception
	 */
	public static Object parseSellerInfoResultJson(String result) throws Exception {
		// The result is typed as Object, so callers must cast it to the type
		// SingleJsonBean.getInstance produces.
		Object singleJsonBean = null;

		if (result != null) {
			singleJsonBean = SingleJsonBean.getInstance(result, Merchant.class);
		}
		return singleJsonBean;
	}

	/**
	 * parsePersonInfoResultJson:(解析返回的用户信息JSON数据). <br/> 
	 * 
	 * @throws Exception
	 */
	public static Object parsePersonInfoResultJson(String result) throws Exception {
		Object singleJsonBean = null;

		if (result != null) {
			// Does the same as parseLoginResultJson.
			singleJsonBean = SingleJsonBean.getInstance(result, ClientUser.class);
		}
		return singleJsonBean;
	}

	/**
	 * parseProductResultJson:(解析返回的商品JSON数据). <br/>
	 * 
	 * @throws Exception
	 */
	public static ResultJsonBean parseProductResultJson(String result) throws Exception {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			// Does the same as parseJsonForAllProduct.
			resultJsonBean = ResultJsonBean.getInstance(result, Product.class);
		}
		return resultJsonBean;
	}

	/**
	 * parseMerchantResultJson:(解析返回的商店JSON数据). <br/> 
	 * 
	 * @throws Exception
	 */
	public static ResultJsonBean parseMerchantResultJson(String result) throws Exception {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			resultJsonBean = ResultJsonBean.getInstance(result, Merchant.class);
		}
		return resultJsonBean;
	}

	/**
	 * parseAddressResultJson:(解析返回的地址JSON数据). <br/>
	 * 
	 * @throws Exception
	 */
	public static ResultJsonBean parseAddressResultJson(String result) throws Exception {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			// Elements are parsed as Address; parse exceptions reach the caller.
			resultJsonBean = ResultJsonBean.getInstance(result, Address.class);
		}
		return resultJsonBean;
	}

	/**
	 * parseDeleteResultJson:(解析删除操作结果). <br/>
	 * 
	 * @throws Exception
	 */
	public static ArrayList<String> parseDeleteResultJson(String result) throws Exception {
		ArrayList<String> newArrayList = new ArrayList<String>();

		// There is no null check, so the input goes straight to JSONObject and any JSONException
		// reaches the caller.
		JSONObject object = new JSONObject(result);
		// A missing "success" key throws a JSONException; when success is false, the method
		// returns an empty list.
		boolean status = object.getBoolean("success");
		if (status) {
			JSONObject resultObj = object.getJSONObject("result");
			// The "error" strings are collected in order. For example,
			// {"success":true,"result":{"error":["3","7"]}} returns ["3","7"].
			JSONArray array = resultObj.getJSONArray("error");
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					newArrayList.add(array.getString(i));
				}
			}
		}
		Lg.e("info", "dellistsize--->" + newArrayList.size());

		return newArrayList;
	}

	/**
	 * parseLoginResultJson:(解析登录返回的Json数据). <br/> 
	 * 
	 * @param result 返回结果
	 * @return 单一Login Json 数据
	 * @throws Exception
	 */
	public static Object parseLoginResultJson(String result) throws Exception {
		Object obj = null;

		if (result != null) {
			obj = SingleJsonBean.getInstance(result, ClientUser.class);
		}

		return obj;
	}

	/**
	 * parseProductInfoJson:(解析产品信息Json数据). <br/> 
	 * 
	 * @param result Json数据
	 * @return 解析好的数据实体
	 */
	public static Map<String, Object> parseProductInfoJson(String result) {
		// Keys placed in the map are product, merchant, topics, praises, likes and hots.
		Map<String, Object> map = new HashMap<String, Object>();

		ArrayList<Topic> topics = new ArrayList<Topic>();
		ArrayList<Praise> praises = new ArrayList<Praise>();
		ArrayList<Product> likes = new ArrayList<Product>();
		ArrayList<Product> hots = new ArrayList<Product>();

		try {
			JSONObject object = new JSONObject(result);
			JSONObject resultObj = object.getJSONObject("result");

			// org.json getJSONObject throws JSONException when the key is missing, so a missing
			// key skips to the catch and the map keeps only the entries added so far.
			if (resultObj.getJSONObject("product") != null && resultObj.getJSONObject("product").toString().length() > 0) {
				map.put("product", JacksonUtil.fromJsonToObject(resultObj.getJSONObject("product").toString(), Product.class));
			}
			if (resultObj.getJSONObject("merchant") != null && resultObj.getJSONObject("merchant").toString().length() > 0) {
				map.put("merchant", JacksonUtil.fromJsonToObject(resultObj.getJSONObject("merchant").toString(), Merchant.class));
			}
			// Each element is turned back into a JSON string and parsed with Jackson.
			JSONArray topicsArray = resultObj.getJSONArray("topics");
			if (topicsArray != null && topicsArray.length() != 0) {
				for (int i = 0; i < topicsArray.length(); i++) {
					topics.add(JacksonUtil.fromJsonToObject(topicsArray.getJSONObject(i).toString(), Topic.class));
				}
			}
			// The list is stored even when empty, so callers get an empty list instead of a
			// missing key, as long as nothing threw earlier.
			map.put("topics", topics);

			JSONArray praisesArray = resultObj.getJSONArray("praises");
			if (praisesArray != null && praisesArray.length() != 0) {
				for (int i = 0; i < praisesArray.length(); i++) {
					praises.add(JacksonUtil.fromJsonToObject(praisesArray.getJSONObject(i).toString(), Praise.class));
				}
			}
			map.put("praises", praises);

			JSONArray likesArray = resultObj.getJSONArray("likes");
			if (likesArray != null && likesArray.length() != 0) {
				for (int i = 0; i < likesArray.length(); i++) {
					likes.add(JacksonUtil.fromJsonToObject(likesArray.getJSONObject(i).toString(), Product.class));
				}
			}
			map.put("likes", likes);

			JSONArray hotsArray = resultObj.getJSONArray("hots");
			if (hotsArray != null && hotsArray.length() != 0) {
				for (int i = 0; i < hotsArray.length(); i++) {
					hots.add(JacksonUtil.fromJsonToObject(hotsArray.getJSONObject(i).toString(), Product.class));
				}
			}
			map.put("hots", hots);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * parseCommentResultJson:(评论返回结果Json数据). <br/> 
	 */
	public static ResultJsonBean parseCommentResultJson(String result) {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// Elements are parsed as Comment; any exception returns null.
				resultJsonBean = ResultJsonBean.getInstance(result, Comment.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parseTransactionResultJson:(交易记录Json数据). <br/> 
	 */
	public static ResultJsonBean parseTransactionResultJson(String result) {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// Transaction elements; failures return null.
				resultJsonBean = ResultJsonBean.getInstance(result, Transaction.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parseShopCarResultJson:(购物车Json结果). <br/>
	 */
	public static ResultJsonBean parseShopCarResultJson(String result) {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// ChooseTrolley elements; failures return null.
				resultJsonBean = ResultJsonBean.getInstance(result, ChooseTrolley.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parseFundJson:(账户资金记录Json数据). <br/> 
	 */
	public static ResultJsonBean parseFundJson(String result) {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// FundDetail elements; failures return null.
				resultJsonBean = ResultJsonBean.getInstance(result, FundDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parsePingJiaOrderJson:(评价信息Json). <br/> 
	 */
	public static ResultJsonBean parsePingJiaOrderJson(String result) {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// Evaluate elements; failures return null.
				resultJsonBean = ResultJsonBean.getInstance(result, Evaluate.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parseOrderJson:(解析订单Json). <br/> 
	 */
	public static ResultJsonBean parseOrderJson(String result) {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// Order elements; failures return null.
				resultJsonBean = ResultJsonBean.getInstance(result, Order.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parsePushMessageJson:(推送消息Json结果). <br/> 
	 */
	public static ResultJsonBean parsePushMessageJson(String result) {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// PushMessage elements; failures return null.
				resultJsonBean = ResultJsonBean.getInstance(result, PushMessage.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parseBrowseJson:(浏览记录Json). <br/> 
	 */
	public static ResultJsonBean parseBrowseJson(String result) {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// BrowseProduct elements; failures return null.
				resultJsonBean = ResultJsonBean.getInstance(result, BrowseProduct.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parseFenLeiJson:(解析分类Json). <br/> 
	 */
	public static ResultJsonBean parseFenLeiJson(String result) {
		ResultJsonBean resultJsonBean = null;

		if (result != null) {
			try {
				// Resource elements; failures return null.
				resultJsonBean = ResultJsonBean.getInstance(result, Resource.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultJsonBean;
	}

	/**
	 * parseTongZhiJson:(提醒发货结果). <br/> 
	 */
	public static boolean parseTongZhiJson(String result) {
		// false is also returned when the JSON is malformed or has no boolean "result". For
		// example, {"result":true} returns true, but {} returns false.
		boolean isOk = false;
		try {
			JSONObject object = new JSONObject(result);
			isOk = object.getBoolean("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isOk;
	}
}
