/*
 * Routes order reviews to one PingJiaOrderBizImple per instance: adding a review, listing reviews
 * and attaching review pictures, each with its map and task passed straight through.
 */
package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.PingJiaOrderBizImple;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.HashMap;

public class PingJiaOrderBiz {
	
	private PingJiaOrderBizImple pjobl=new PingJiaOrderBizImple();

	/**
	 * 添加评价
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean addPingJiaForOrder(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return pjobl.addPingJiaForOrder(paramsMap,task);
	}

	/**
	 * 获取评价列表
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean lookPingJiaForOrder(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return pjobl.lookPingJiaForOrder(paramsMap,task);
	}

	/**
	 * 为评价添加图片方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean addPingJiaPicForOrder(
			HashMap<String, String> paramsMap, BaseAsyncTask task) {
		// This class reads none of the map's entries, so which keys the picture call needs is
		// settled by the implementation.
		return pjobl.addPingJiaPicForOrder(paramsMap, task);
	}

}
