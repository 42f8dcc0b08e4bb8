/*
 * Runs one shopping-cart request in the background. Element 0 of the list names the operation
 * (view, add, change count or delete), and element 1 is the HashMap of request data. Each branch
 * creates a fresh ChooseBiz and passes it that map and this task.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.ChooseBiz;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车：查看、添加商品、修改数量、删除商品
 */
public class ChooseAsyncTask extends BaseAsyncTask<ArrayList<Object>, Void, Object> {

	private String code;

	@Override
	protected Object doInBackground(ArrayList<Object>... params) {
		Object result = null;
		// The key is saved before dispatch, so getCodeString reports it even when no branch
		// matches and the result is null.
		code = (String) params[0].get(0);
		if ("look_shop_car".equals(params[0].get(0))) {
			result = findShopCar(params[0].get(1));
		} else if ("add_product_to_shopcar".equals(params[0].get(0))) {
			result = addProductIntoShopCar(params[0].get(1));
		} else if ("modify_product_count_in_shopcar".equals(params[0].get(0))) {
			result = modifyProductCount(params[0].get(1));
		} else if ("del_product_in_shopcar".equals(params[0].get(0))) {
			result = delProduct(params[0].get(1));
		}
		return result;
	}

	private Object findShopCar(Object object) {
		ChooseBiz cb = new ChooseBiz();
		return cb.findShopCar((HashMap) object, this);
	}

	private Object addProductIntoShopCar(Object object) {
		ChooseBiz cb = new ChooseBiz();
		return cb.addProductIntoShopCar((HashMap) object, this);
	}

	private Object modifyProductCount(Object object) {
		ChooseBiz cb = new ChooseBiz();
		return cb.modifyProductCountOnShopCar((HashMap) object, this);
	}

	private Object delProduct(Object object) {
		ChooseBiz cb = new ChooseBiz();
		return cb.delProductOnShopCar((HashMap) object, this);
	}

	/**
	 * Returns null until doInBackground has run; the field is written on the worker thread.
	 */
	public String getCodeString() {
		return code;
	}
}
