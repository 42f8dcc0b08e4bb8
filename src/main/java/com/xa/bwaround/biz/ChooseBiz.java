package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.ChooseBizImple;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于处理购物车相关业务
 */
public class ChooseBiz {
	
	/**
	 * Each ChooseBiz creates its own ChooseBizImple, and every shopping-cart call below goes
	 * through that one instance.
	 */
	private ChooseBizImple cbl=new ChooseBizImple();

	/**
	 * 查询当前用户的购物车
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean findShopCar(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return cbl.findShopCar(paramsMap, task);
	}

	/**
	 * 添加商品至购物车
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean addProductIntoShopCar(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		// Accepts any Map, unlike the other cart methods, which require a HashMap. The map and
		// task are passed on unchanged.
		return cbl.addProductIntoShopCar(paramsMap, task);
	}

	/**
	 * 修改购物车内商品数量
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean modifyProductCountOnShopCar(
			HashMap<String, String> paramsMap, BaseAsyncTask task) {
		return cbl.modifyProductCountOnShopCar(paramsMap, task);
	}

	/**
	 * 删除购物车内产品
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean delProductOnShopCar(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return cbl.delProductOnShopCar(paramsMap, task);
	}

}
