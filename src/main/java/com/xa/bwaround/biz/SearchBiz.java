/*
 * Serves search requests through one SearchBizImple built in the constructor.
 */
package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.SearchBizImple;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.Map;

public class SearchBiz {

	private SearchBizImple searchBizImple;
	public SearchBiz() {
		super();
		searchBizImple = new SearchBizImple();
	}
	/**
	 * 请求获取搜索内容
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean requestListSearch(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		// Search is answered by the implementation's getAllProduct, with the map and task passed
		// unchanged.
		return searchBizImple.getAllProduct(paramsMap, task);
	}

}
