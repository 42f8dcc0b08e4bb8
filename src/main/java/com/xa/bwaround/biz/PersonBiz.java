package com.xa.bwaround.biz;

import android.content.Context;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.PersonBizImple;
import com.xa.bwaround.entity.adress.Area;
import com.xa.bwaround.entity.adress.City;
import com.xa.bwaround.entity.adress.Provinces;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Address, region, favorite, profile and buyer-order calls. Every method delegates to the one
 * PersonBizImple built by the constructor.
 */
public class PersonBiz {
	private PersonBizImple pBizImple;
	/**
	 * The two constructors differ only in whether a Context reaches PersonBizImple. No method here
	 * passes a Context itself.
	 */
	public PersonBiz() {
		super();
		pBizImple = new PersonBizImple();
	}
	public PersonBiz(Context context) {
		super();
		pBizImple = new PersonBizImple(context);
	}
	/**
	 * 获取当前城市的所有地区
	 * @param cityName
	 * @return
	 */
	public List<Area> getAllArea(String cityName){
		// Areas are looked up by city name, while cities below are looked up by province id.
		return pBizImple.getAllArea(cityName);
	}
	/**
	 * 获取当前省份的市
	 * @param pId
	 * @return
	 */
	public List<City> getAllCity(String pId){
		return pBizImple.getAllCity(pId);
	}
	/**
	 * 获取所有省份
	 * @return
	 */
	public List<Provinces> getAllProvinces(){
		return pBizImple.getAllProvinces();
	}
	/**
	 * 获取地址列表
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean getAddressList(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		// Listing addresses returns a ResultJsonBean. Creating, updating and setting the default
		// return ActionJsonBean.
		return pBizImple.getAddressList(paramsMap, task);
	}
	/**
	 * 创建用户地址
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean createAddress(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.createAddress(paramsMap, task);
	}
	/**
	 * 删除用户地址
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ArrayList<String> deleteAddress(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		// Deleting returns an ArrayList of strings rather than the ActionJsonBean that the other
		// address actions return.
		return pBizImple.deleteAddress(paramsMap, task);
	}
	/**
	 * 更新用户地址
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean updataAddress(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.updataAddress(paramsMap, task);
	}
	/**
	 * 设置默认收货地址
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean setDefAddress(Map<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.setDefAddress( paramsMap, task);
	}
	/**
	 * 用户收藏商家查询方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean getCollectMerchantData(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.getCollectMerchantData(paramsMap, task);
	}
	/**
	 * 用户收藏商品查询方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean getCollectProductList(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.getCollectProductList(paramsMap, task);
	}
	/**
	 * 用户编辑信息方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean editPersonInfo(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.editPersonInfo(paramsMap, task);
	}
	/**
	 * Editing the photo uses the same map-and-task form as editPersonInfo. The task is passed on
	 * unchanged.
	 */
	public ActionJsonBean editUserPhoto(HashMap<String, String> paramsMap,
			BaseAsyncTask uploadPhotoAsyncTask) {
		return pBizImple.editUserPhoto(paramsMap,uploadPhotoAsyncTask);
	}
	/**
	 * Returns a plain Object, so callers must check its type before using it.
	 */
	public Object findUserInfo(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.findUserInfo(paramsMap, task);
	}
	/**
	 * 获取待评价数据方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean getDaiPingJiaData(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.getDaiPingJiaData(paramsMap, task);
	}
	/**
	 * 获取待付款列表数据方法
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ResultJsonBean getDaiFuKuanData(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.getDaiFuKuanData(paramsMap, task);
	}
	/**
	 * 获取全部订单信息
	 * @param paramsMap
	 * @param getPersonDealOrderAsyncTask
	 * @return
	 */
	public ResultJsonBean getAllOrder(HashMap<String, String> paramsMap,
			BaseAsyncTask getPersonDealOrderAsyncTask) {
		// The task argument is passed on unchanged, as in every other method here.
		return pBizImple.getAllOrder(paramsMap, getPersonDealOrderAsyncTask);
	}
	/**
	 * 获取待收货数据
	 * @param paramsMap
	 * @param getPersonDealOrderAsyncTask
	 * @return
	 */
	public ResultJsonBean getDaiShouHuo(HashMap<String, String> paramsMap,
			BaseAsyncTask getPersonDealOrderAsyncTask) {
		return pBizImple.getDaiShouHuo(paramsMap, getPersonDealOrderAsyncTask);
	}
	/**
	 * 确认收货
	 * @param paramsMap
	 * @param task
	 * @return
	 */
	public ActionJsonBean queRenGetProduct(HashMap<String, String> paramsMap,
			BaseAsyncTask task) {
		return pBizImple.queRenGetProduct(paramsMap,task);
	}

}
