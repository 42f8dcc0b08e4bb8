/*
 * Forwards product, topic, praise and comment requests to a per-instance ProductBizImple; every
 * task-taking method here requires a ProductListAsyncTask.
 */
package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.ProductListAsyncTask;
import com.xa.bwaround.biz.bizimple.ProductBizImple;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.Map;

public class ProductBiz {
	
	private ProductBizImple pbi=new ProductBizImple();
	/**
	 * Calls the implementation's getAllProduct, whose name differs from this method's.
	 */
	public ResultJsonBean getAllProductList(Map<String, String> paramsMap,ProductListAsyncTask productListAsyncTask) {
		return pbi.getAllProduct(paramsMap, productListAsyncTask);
	}
	/**
	 * 添加话题
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean addTopic(Map<String, String> paramsMap,
			ProductListAsyncTask task) {
		return pbi.addTopic(paramsMap,task);
	}
	/**
	 * 添加点赞
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean addPraise(Map<String, String> paramsMap,
			ProductListAsyncTask task) {
		return pbi.addPraise(paramsMap,task);
	}
	/**
	 * Backed by getAllTopicByProduct.
	 */
	public ResultJsonBean requestListTopics(Map<String, String> paramsMap,
			ProductListAsyncTask task) {
		return pbi.getAllTopicByProduct(paramsMap, task);
	}
	public ActionJsonBean addComment(Map<String, String> paramsMap,
			ProductListAsyncTask task) {
		return pbi.addComment(paramsMap, task);
	}
	/**
	 * Takes a bare product id instead of a parameter map and returns a loosely typed map.
	 */
	public Map<String, Object>requestProductInfo(String productId,
			ProductListAsyncTask task) {
		return pbi.requestProductInfo(productId, task);
	}
	/**
	 * 获取分类类目
	 * @param paramsMap
	 * @return
	 */
	public ResultJsonBean getFenLeiData(Map<String, String> paramsMap) {
		// The only call here with no async task.
		return pbi.getFenLeiData(paramsMap);
	}
}
