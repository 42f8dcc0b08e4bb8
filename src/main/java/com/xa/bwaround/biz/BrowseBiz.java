package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.BrowseBizImple;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.HashMap;

/**
 * 浏览记录业务管理类
 */
public class BrowseBiz {
	
	/**
	 * Each BrowseBiz creates its own BrowseBizImple when constructed, so separate BrowseBiz
	 * objects never share one.
	 */
	private BrowseBizImple bbl=new BrowseBizImple();

	/**
	 * 浏览记录查看
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean lookBrowseFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		
		// Viewing returns a ResultJsonBean, while creating and deleting below return
		// ActionJsonBean.
		return bbl.lookBrowseFuntion(paramsMap, task);
	}

	/**
	 * 添加浏览记录
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean createBrowseFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return bbl.createBrowseFuntion(paramsMap, task);
	}

	/**
	 * 删除浏览记录方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean delBrowseFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return bbl.delBrowseFuntion(paramsMap, task);
	}

}
