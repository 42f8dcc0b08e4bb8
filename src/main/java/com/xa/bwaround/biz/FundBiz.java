/*
 * Looks up fund records by handing the parameter map and async task to a per-instance FundBizImple
 * and returning its ResultJsonBean.
 */
package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.FundBizImple;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.HashMap;

/**
 * 用于处理资金业务
 */
public class FundBiz {
	private FundBizImple fbi=new FundBizImple();

	/**
	 * 资金记录
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean lookFundRecord(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return fbi.lookFundRecord(paramsMap, task);
	}

	
}
