package com.xa.bwaround.biz;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.SellerBizImple;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于处理卖家相关业务
 */
public class SellerBiz {
	/**
	 * Each SellerBiz owns one SellerBizImple, and all seller-side calls below share it.
	 */
	private SellerBizImple sbl=new SellerBizImple();

	/**
	 * 商家后台商品显示
	 * @param paramsMap
	 * @param sellerId 商家ID
	 * @param task
	 * @return
	 */
	public ResultJsonBean findAllProductForSeller(
			HashMap<String, String> paramsMap,String sellerId, BaseAsyncTask task) {
		// The seller id is a separate argument beside the parameter map.
		return sbl.findAllProductForSeller(paramsMap,sellerId,task);
	}

	/**
	 * 商家下架商品
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ArrayList<String> xiaJiaProductForSeller(
			HashMap<String, String> paramsMap, BaseAsyncTask task) {
		// Returns an ArrayList of strings rather than a result bean. setSellerUpProduct below does
		// the same.
		return sbl.xiaJiaProductForSeller(paramsMap,task);
	}

	/**
	 * 获取商家信息
	 * @param sellerId 商家ID
	 * @param task
	 * @return
	 */
	public Object getSellerInfoData(String sellerId, BaseAsyncTask task) {
		// Takes only a seller id and returns a plain Object, so callers must check its type.
		return sbl.getSellerInfoData(sellerId,task);
	}

	/**
	 * 商家已经发布状态下的全部商品
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean getSellerUpProduct(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return sbl.getSellerUpProduct(paramsMap,task);
	}

	/**
	 * 商家上架商品或更新商品
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ArrayList<String> setSellerUpProduct(
			HashMap<String, String> paramsMap, BaseAsyncTask task) {
		return sbl.setSellerUpProduct(paramsMap,task);
	}
	/**
	 * 商家待发货数据
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean daiFaHuo(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return sbl.daiFaHuo(paramsMap, task);
	}

	/**
	 * 待收货商品
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean daiShouHuo(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		// Separate from PersonBiz.getDaiShouHuo, which goes through PersonBizImple instead.
		return sbl.daiShouHuo(paramsMap,task);
	}
	/**
	 * 获取所有评论
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean getAllComment(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return sbl.getAllComment(paramsMap,task);
	}
	/**
	 * 获取所有订单
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean getAllOrder(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return sbl.getAllOrder(paramsMap,task);
	}

}
