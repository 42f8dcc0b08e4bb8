/*
 * Runs one person-related request off the main thread. The request is chosen by the String code at
 * element 0 of the first argument list, and its data comes from element 1. doInBackground checks
 * the code against two if-else chains in a row, the first for address codes and the second for
 * collection, profile and order codes. Each matching helper creates a new PersonBiz and passes it
 * element 1, cast to HashMap, together with this task. The code is stored so that getCodeString
 * can report which request produced the result.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.PersonBiz;
import com.xa.bwaround.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonAsyncTask extends BaseAsyncTask<ArrayList<Object>, Void, Object> {

	/**
	 * Request code of the most recent run; null until doInBackground has executed.
	 */
	private String code;

	@Override
	protected Object doInBackground(ArrayList<Object>... params) {
		Object result = null;
		// Only params[0] is read. Element 0 must be a String or null, or the cast throws
		// ClassCastException; element 1 carries the request data.
		code = (String) params[0].get(0);
		if ("alladdress".equals(params[0].get(0))) {
			result = addressCheck(params[0].get(1));
		} else if ("deleteaddress".equals(params[0].get(0))) {
			result = addressDelete(params[0].get(1));
			Lg.i("doinbackdel--->", "result");
		} else if ("createaddress".equals(params[0].get(0))) {
			result = addressCreate(params[0].get(1));
		} else if ("modifyaddress".equals(params[0].get(0))) {
			result = addressModify(params[0].get(1));
		} else if ("defaddress".equals(params[0].get(0))) {
			result = addressDef(params[0].get(1));
		}

		// This is a second, independent chain, not an else branch. An address code from the first
		// chain matches none of these strings, so its result is left as it is. A code that matches
		// nothing in either chain makes the task return null.
		if ("listmerchant".equals(params[0].get(0))) {
			result = getMerchantDataFroCollect(params[0].get(1));

		} else if ("listmoremerchant".equals(params[0].get(0))) {
			result = getMerchantMoreDataFroCollect(params[0].get(1));

		} else if ("listproduct".equals(params[0].get(0))) {
			result = getProductDataFroCollect(params[0].get(1));

		} else if ("listmoreproduct".equals(params[0].get(0))) {
			result = getProductMoreDataFroCollect(params[0].get(1));

		} else if ("personinfo_edit".equals(params[0].get(0))) {
			result = editPersonInfo(params[0].get(1));

		} else if ("edit_userphoto".equals(params[0].get(0))) {
			result = editUserPhoto(params[0].get(1));

		} else if ("personinfo_find".equals(params[0].get(0))) {
			result = findUserInfo(params[0].get(1));

		} else if ("person_daifukuan".equals(params[0].get(0))) {
			result = getDaiFuKuanDate(params[0].get(1));

		} else if ("person_daipingjia".equals(params[0].get(0))) {
			result = getDaiPingJiaDate(params[0].get(1));

		} else if ("person_all_order".equals(params[0].get(0))) {
			result = getAllOrder(params[0].get(1));

		} else if ("person_daishouhuo".equals(params[0].get(0))) {
			result = getDaiShouHuo(params[0].get(1));

		} else if ("queren_getproduct_key".equals(params[0].get(0))) {
			result = queRenGetProduct(params[0].get(1));

		}

		return result;
	}

	/**
	 * This helper and those below each create a fresh PersonBiz per call, so no business-object
	 * state carries over between runs. The HashMap cast throws ClassCastException if element 1 is
	 * not a map.
	 */
	private Object queRenGetProduct(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.queRenGetProduct((HashMap) object, this);
	}

	private Object getDaiShouHuo(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.getDaiShouHuo((HashMap) object, this);
	}

	private Object getAllOrder(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.getAllOrder((HashMap) object, this);
	}

	private Object getDaiPingJiaDate(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.getDaiPingJiaData((HashMap) object, this);
	}

	private Object getDaiFuKuanDate(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.getDaiFuKuanData((HashMap) object, this);
	}

	private Object findUserInfo(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.findUserInfo((HashMap) object, this);
	}

	private Object editUserPhoto(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.editUserPhoto((HashMap) object, this);
	}

	private Object editPersonInfo(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.editPersonInfo((HashMap) object, this);
	}

	private Object getProductMoreDataFroCollect(Object object) {
		return null;
	}

	private Object getProductDataFroCollect(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.getCollectProductList((HashMap) object, this);
	}

	private Object getMerchantMoreDataFroCollect(Object object) {
		return null;
	}

	private Object getMerchantDataFroCollect(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.getCollectMerchantData((HashMap) object, this);
	}

	/**
	 * The result type is plain Object, so this lets holders of the task tell which request a
	 * result belongs to; it returns null before the first run.
	 */
	public String getCodeString() {
		return code;
	}

	private Object addressDef(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.setDefAddress((HashMap) object, this);
	}

	private Object addressModify(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.updataAddress((HashMap) object, this);
	}

	private Object addressCreate(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.createAddress((HashMap) object, this);
	}

	private Object addressDelete(Object object) {
		PersonBiz pb = new PersonBiz();
		// The list is held as ArrayList<String> so that its size can be logged before it is
		// returned. The log line calls size(), so a null list from deleteAddress would throw here.
		ArrayList<String> result = pb.deleteAddress((HashMap) object, this);
		Lg.e("info", "delresult--->" + result.size());
		return result;
	}

	private Object addressCheck(Object object) {
		PersonBiz pb = new PersonBiz();
		return pb.getAddressList((HashMap) object, this);
	}
}
