/*
 * Runs one seller request off the main thread, chosen by the String code at element 0 of the first
 * argument list. Most codes cast element 1 to HashMap and pass it, with this task, to a new
 * SellerBiz. "seller_info_find" passes element 1 as a String instead, and "seller_allproduct" also
 * passes element 2 as a String. Unmatched codes return null, and the code is kept for
 * getCodeString.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.SellerBiz;
import com.xa.bwaround.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;

public class SellerAsyncTask extends BaseAsyncTask<ArrayList<Object>, Void, Object> {

	private String code;

	@Override
	protected Object doInBackground(ArrayList<Object>... params) {
		Object result = null;
		code = (String) params[0].get(0);
		if ("seller_allproduct".equals(params[0].get(0))) {
			Lg.i("info", "SELLER_ALLPRODUCT--->");
			// This is the only request that reads element 2, so its list must hold at least three
			// entries.
			result = findAllProductForSeller(params[0].get(1), params[0].get(2));
		} else if ("seller_xiajia_product_del".equals(params[0].get(0))) {

			result = xiaJiaProductForSeller(params[0].get(1));
		} else if ("seller_info_find".equals(params[0].get(0))) {
			Lg.i("info", "SELLER_INFO_FIND--->");
			result = getSellerInfoData(params[0].get(1));
		} else if ("seller_shangjia_product_find".equals(params[0].get(0))) {

			result = getSellerUpProduct(params[0].get(1));
		} else if ("seller_shangjia_product_add".equals(params[0].get(0))) {

			result = setSellerUpProduct(params[0].get(1));
		} else if ("seller_daifahuo".equals(params[0].get(0))) {
			result = daiFaHuo(params[0].get(1));
		} else if ("seller_daishouhuo".equals(params[0].get(0))) {
			result = daiShouHuo(params[0].get(1));
		} else if ("seller_all_comment".equals(params[0].get(0))) {
			result = getAllComment(params[0].get(1));
		} else if ("seller_all_order".equals(params[0].get(0))) {
			result = getAllOrder(params[0].get(1));
		}
		return result;
	}

	private Object getAllOrder(Object object) {
		SellerBiz pb = new SellerBiz();
		return pb.getAllOrder((HashMap) object, this);
	}

	private Object getAllComment(Object object) {
		SellerBiz pb = new SellerBiz();
		return pb.getAllComment((HashMap) object, this);
	}

	private Object daiShouHuo(Object object) {
		SellerBiz pb = new SellerBiz();
		return pb.daiShouHuo((HashMap) object, this);
	}

	private Object daiFaHuo(Object object) {
		SellerBiz pb = new SellerBiz();
		return pb.daiFaHuo((HashMap) object, this);
	}

	private Object setSellerUpProduct(Object object) {
		SellerBiz pb = new SellerBiz();
		return pb.setSellerUpProduct((HashMap) object, this);
	}

	private Object getSellerUpProduct(Object object) {
		SellerBiz pb = new SellerBiz();
		return pb.getSellerUpProduct((HashMap) object, this);
	}

	private Object getSellerInfoData(Object object) {
		SellerBiz pb = new SellerBiz();
		// Unlike the other helpers, this one expects element 1 to be a String, not a map; a map
		// here throws ClassCastException.
		return pb.getSellerInfoData((String) object, this);
	}

	private Object xiaJiaProductForSeller(Object object) {
		SellerBiz pb = new SellerBiz();
		return pb.xiaJiaProductForSeller((HashMap) object, this);
	}

	private Object findAllProductForSeller(Object object, Object sellerId) {
		SellerBiz pb = new SellerBiz();
		return pb.findAllProductForSeller((HashMap) object, (String) sellerId, this);
	}

	/**
	 * Returns the code from the latest run, or null before the first one.
	 */
	public String getCodeString() {
		return code;
	}
}
