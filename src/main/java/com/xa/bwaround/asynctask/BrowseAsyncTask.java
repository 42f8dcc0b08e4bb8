/*
 * Runs one browsing-history request off the UI thread. Element 0 of the parameter list selects the
 * operation, and element 1 is the HashMap handed to BrowseBiz together with this task. The key is
 * kept so getCodeString can tell which request a result belongs to.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.BrowseBiz;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 浏览记录：添加、查看、删除
 */
public class BrowseAsyncTask extends BaseAsyncTask<ArrayList<Object>, Void, Object> {

	private String code;

	@Override
	protected Object doInBackground(ArrayList<Object>... params) {
		Object result = null;
		// Only params[0] is read. The cast throws if element 0 is not a String, and an unmatched
		// key leaves the result null.
		code = (String) params[0].get(0);
		if ("add_browse_key".equals(params[0].get(0))) {
			result = createBrowse(params[0].get(1));
		} else if ("look_browse_key".equals(params[0].get(0))) {
			result = lookBrowse(params[0].get(1));
		} else if ("del_brose_key".equals(params[0].get(0))) {
			result = delBrowse(params[0].get(1));
		}
		return result;
	}

	private Object createBrowse(Object object) {
		BrowseBiz bb = new BrowseBiz();
		return bb.createBrowseFuntion((HashMap) object, this);
	}

	private Object lookBrowse(Object object) {
		BrowseBiz bb = new BrowseBiz();
		return bb.lookBrowseFuntion((HashMap) object, this);
	}

	private Object delBrowse(Object object) {
		BrowseBiz bb = new BrowseBiz();
		return bb.delBrowseFuntion((HashMap) object, this);
	}

	public String getCodeString() {
		return code;
	}
}
