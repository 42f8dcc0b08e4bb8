/*
 * Runs product-list, topic, comment, praise and product-detail requests in the background. The
 * first string picks the request, and the later strings are its positional arguments. Each helper
 * builds a parameter map, adds the logged-in user id from the application settings where needed,
 * and passes the map with this task to a new ProductBiz. The three list requests share page, row,
 * sort and coordinate entries, reading the coordinates from static fields of AroundMainActivity.
 * Only the first-load list request waits for a location before sending.
 */
package com.xa.bwaround.asynctask;

import android.text.TextUtils;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.activity.AroundMainActivity;
import com.xa.bwaround.biz.ProductBiz;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;

import java.util.HashMap;
import java.util.Map;

public class ProductListAsyncTask extends BaseAsyncTask<String, Void, Object> {

	int pageNumber = 1;

	@Override
	protected Object doInBackground(String... requestCode) {
		Object result = null;
		if ("listproduct".equals(requestCode[0])) {
			result = requestListProductData(requestCode[1], requestCode[2], requestCode[3], requestCode[4]);
		} else if ("listmoreproduct".equals(requestCode[0])) {
			result = requestListProductMoreData(requestCode[1], requestCode[2], requestCode[3]);
		} else if ("listrefreshproduct".equals(requestCode[0])) {
			result = requestListProductRefreshData(requestCode[1], requestCode[2], requestCode[3]);
		} else if ("addtopic".equals(requestCode[0])) {
			result = requestAddTopic(requestCode[1], requestCode[2]);
		} else if ("addpraise".equals(requestCode[0])) {
			result = requestAddPraise(requestCode[1]);
		} else if ("listcomment".equals(requestCode[0])) {
			result = requestListTopics(requestCode[1]);
		} else if ("addcomment".equals(requestCode[0])) {
			result = requestAddComment(requestCode[1], requestCode[2]);
		} else if ("replycomment".equals(requestCode[0])) {
			result = requestReplyComment(requestCode[1], requestCode[2], requestCode[3]);
		} else if ("product_info_find".equals(requestCode[0])) {
			result = requestProductInfo(requestCode[1]);
		}
		return result;
	}

	private Object requestProductInfo(String id) {
		ProductBiz productBiz = new ProductBiz();
		return productBiz.requestProductInfo(id, this);
	}

	/**
	 * Sends the same request as requestAddComment through addComment, with an extra
	 * "commentuserId" entry. The userId argument fills that entry, while "userId" itself comes
	 * from the settings.
	 */
	private Object requestReplyComment(String content, String topicId, String userId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		paramsMap.put("userId", AroundApplication.getSettings().getUserId());
		paramsMap.put("topicId", topicId);
		paramsMap.put("content", content);
		paramsMap.put("commentuserId", userId);
		return productBiz.addComment(paramsMap, this);
	}

	private Object requestAddComment(String content, String topicId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		paramsMap.put("userId", AroundApplication.getSettings().getUserId());
		paramsMap.put("topicId", topicId);
		paramsMap.put("content", content);
		return productBiz.addComment(paramsMap, this);
	}

	/**
	 * Asks for the first page only, with 10 rows and "isall" set to "true"; callers cannot choose
	 * another page.
	 */
	private Object requestListTopics(String productId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		paramsMap.put("productId", productId);
		paramsMap.put("isall", String.valueOf(true));
		paramsMap.put("page", String.valueOf(1));
		paramsMap.put("rows", String.valueOf(10));
		return productBiz.requestListTopics(paramsMap, this);
	}

	private Object requestAddPraise(String productId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		String userId = AroundApplication.getSettings().getUserId();
		ActionJsonBean result;
		// Without a stored user id, no request is sent and the caller receives null.
		if (userId == null) {
			result = null;
		} else {
			paramsMap.put("userId", userId);
			paramsMap.put("productId", productId);
			result = productBiz.addPraise(paramsMap, this);
		}
		return result;
	}

	private Object requestAddTopic(String content, String productId) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		paramsMap.put("userId", AroundApplication.getSettings().getUserId());
		paramsMap.put("productId", productId);
		paramsMap.put("content", content);
		return productBiz.addTopic(paramsMap, this);
	}

	private ResultJsonBean requestListProductData(String pageNumber, String paiXu, String code, String isFirst) {

		Lg.i("info", "pageNumber--->" + pageNumber);
		Lg.i("info", "paiXu--->" + paiXu);
		Lg.i("info", "code--->" + code);
		boolean flag = false;
		// Only the first-load marker turns on the location wait below; any other value skips it
		// and sends the request at once.
		if (AroundMainActivity.IS_FIRST.equals(isFirst)) {
			flag = true;
		} else {
			flag = false;
		}
		// On first load, wait a few rounds for the location to become available
		int count = 0;
		while (flag) {
			try {
				if (TextUtils.isEmpty(AroundMainActivity.mLatitude)) {
					Thread.sleep(2000);
				} else {
					flag = false;
				}
				// This caps the wait. If latitude stays empty, the passes with count 0 to 6 each
				// sleep 2000 ms, and on the pass where count is 6 the check ends the loop, so the
				// wait lasts about 14 s at most.
				if (count > 5) {
					flag = false;
				}
				count = count + 1;
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}

		Lg.i("info", "latitude--->" + AroundMainActivity.mLatitude);
		Lg.i("info", "longitude--->" + AroundMainActivity.mLongitude);
		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		// An empty or null code leaves "type" out of the map, whereas the more and refresh
		// requests always put it, even as null.
		if (!TextUtils.isEmpty(code)) {
			paramsMap.put("type", code);
		}
		// Page and sort are passed on as given, and rows is fixed at 10 for every list request.
		paramsMap.put("page", "" + pageNumber);
		paramsMap.put("rows", "10");
		paramsMap.put("sort", paiXu);
		// An empty latitude or longitude is each replaced by its own fixed constant, so the map
		// always carries both coordinates even when location never arrived.
		paramsMap.put("latitude",
				(TextUtils.isEmpty(AroundMainActivity.mLatitude) ? "34.267493" : AroundMainActivity.mLatitude));
		paramsMap.put("longitude",
				(TextUtils.isEmpty(AroundMainActivity.mLongitude) ? "108.953556" : AroundMainActivity.mLongitude));
		return productBiz.getAllProductList(paramsMap, this);

	}

	/**
	 * Builds the same map as the first-load request, except that "type" is always present and
	 * there is no wait for location.
	 */
	private ResultJsonBean requestListProductMoreData(String pageNumber, String paiXu, String code) {
		Lg.i("info", "pageNumber--->" + pageNumber);
		Lg.i("info", "paiXu--->" + paiXu);
		Lg.i("info", "code--->" + code);
		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		paramsMap.put("type", code);
		paramsMap.put("page", "" + pageNumber);
		paramsMap.put("rows", "10");
		paramsMap.put("sort", paiXu);
		paramsMap.put("latitude",
				(TextUtils.isEmpty(AroundMainActivity.mLatitude) ? "34.267493" : AroundMainActivity.mLatitude));
		paramsMap.put("longitude",
				(TextUtils.isEmpty(AroundMainActivity.mLongitude) ? "108.953556" : AroundMainActivity.mLongitude));
		return productBiz.getAllProductList(paramsMap, this);
	}

	/**
	 * Builds exactly the same parameters as requestListProductMoreData; only the request code that
	 * selects it differs.
	 */
	private ResultJsonBean requestListProductRefreshData(String pageNumber, String paiXu, String code) {
		Lg.i("info", "pageNumber--->" + pageNumber);
		Lg.i("info", "paiXu--->" + paiXu);
		Lg.i("info", "code--->" + code);
		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		paramsMap.put("type", code);
		paramsMap.put("page", "" + pageNumber);
		paramsMap.put("rows", "10");
		paramsMap.put("sort", paiXu);
		paramsMap.put("latitude",
				(TextUtils.isEmpty(AroundMainActivity.mLatitude) ? "34.267493" : AroundMainActivity.mLatitude));
		paramsMap.put("longitude",
				(TextUtils.isEmpty(AroundMainActivity.mLongitude) ? "108.953556" : AroundMainActivity.mLongitude));
		return productBiz.getAllProductList(paramsMap, this);
	}
}
