/*
 * Submits feedback by passing the parameter map and async task to a per-instance FeedBackBizImple
 * and returning its ActionJsonBean unchanged.
 */
package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.FeedBackBizImple;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;

import java.util.HashMap;

/**
 * 用于处理与意见反馈相关的业务
 */
public class FeedBackBiz {

	private FeedBackBizImple fbbl=new FeedBackBizImple();

	/**
	 * 提交意见反馈方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean createFeedBack(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return fbbl.createFeedBack(paramsMap, task);
	}
	
}
