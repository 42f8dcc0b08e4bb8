/*
 * Forwards push-message work (checking for new messages, listing, deleting and marking them read)
 * to a per-instance TongZhiBizImple, passing each map and task through unchanged.
 */
package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.TongZhiBizImple;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.HashMap;

/**
 * 用于处理通知相关业务
 */
public class TongZhiBiz {

	private TongZhiBizImple tzbi=new TongZhiBizImple();

	/**
	 * 判断是否存在新的推送消息方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public boolean isNewPushMessage(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		// Only a plain boolean comes back, so callers get no JSON bean or message text from this
		// check.
		return tzbi.isNewPushMessage(paramsMap,task);
	}

	/**
	 * 推送消息列表方法
	 * @param paramsMap
	 * @param task
	 * @return 
	 */
	public ResultJsonBean getPushMessageList(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return tzbi.getPushMessageList(paramsMap,task);
	}

	/**
	 * 删除推送信息方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean delPushMessage(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return tzbi.delPushMessage(paramsMap,task);
	}

	public ActionJsonBean readPushMessage(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		// Marking a message read reports its outcome through an ActionJsonBean, the same way
		// deletion does.
		return tzbi.readPushMessage(paramsMap,task);
	}

	
}
