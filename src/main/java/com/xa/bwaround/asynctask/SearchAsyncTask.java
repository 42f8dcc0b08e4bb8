/*
 * Sends one search in the background: strings 0 and 1 become the "search" and "type" entries of a
 * map, which goes with this task to a new SearchBiz.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.SearchBiz;

import java.util.HashMap;
import java.util.Map;

public class SearchAsyncTask extends BaseAsyncTask<String, Void, Object> {

	@Override
	protected Object doInBackground(String... params) {
		return requestSearchProductOrMechant(params[0], params[1]);
	}

	private Object requestSearchProductOrMechant(String searchName, String type) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		SearchBiz searchBiz = new SearchBiz();
		paramsMap.put("search", searchName);
		paramsMap.put("type", type);
		return searchBiz.requestListSearch(paramsMap, this);
	}
}
