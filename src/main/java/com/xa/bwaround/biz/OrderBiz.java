package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.OrderBizImple;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.HashMap;

/**
 * 用于处理订单相关业务
 */
public class OrderBiz {
	
	/**
	 * Each OrderBiz owns its own OrderBizImple, and create, submit and pay all use that instance.
	 */
	private OrderBizImple obl=new OrderBizImple();

	/**
	 * 创建订单
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean createOrderFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		// Creating an order returns a ResultJsonBean, while submitting and paying return
		// ActionJsonBean.
		return obl.createOrderFuntion(paramsMap,task);
	}

	/**
	 * 提交订单
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean submitOrderFuntion(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return obl.submitOrderFuntion(paramsMap,task);
	}

	/**
	 * 支付操作
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean sendPay(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return obl.sendPay(paramsMap, task);
	}

}
