/*
 * Stores the signed-in user's profile and app options (sort choices, picture loading, push and
 * sound flags, database copy flag) in the app's default SharedPreferences. Each setter puts one
 * value through the shared Editor and commits at once, so the value is written when the call
 * returns. Getters read through SharedPrefUtils with a fallback for each key. setUserInfoData
 * copies a ClientUser into the profile keys, and clearInfo wipes the whole preferences file.
 */
package com.xa.bwaround.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xa.bwaround.entity.enums.ClientUserType;
import com.xa.bwaround.entity.user.ClientUser;

public class AroundSetting {

	private SharedPreferences mSettings;
	/**
	 * One Editor is created in the constructor and reused by every setter and by clearInfo.
	 */
	private SharedPreferences.Editor mEditor;
	@SuppressWarnings("unused")
	private Context mContext;

	public static final String USERNAME = "AroundUsername"; // 用户名
	public static final String USERID = "userid";// 用户id
	private static final String NICKNAME = "nickName";// 用户昵称
	private static final String USEREMAIL = "useremail";// 用户邮箱地址：
	private static final String USERTYPT = "usertype";// 用户类型：
	private static final String MERCHANTID = "merchantId";// 商户id
	public static final String DEFAULTSORT = "defaultsort"; // 排序方式
	public static final String NETWORKSHOWPICTURE = "newworkshowpicture";// 是否加载网络图片
	public static final String ACCEPTNOTIF = "acceptnotif"; // 是否接受推送消息
	public static final String MUSICNOTIF = "musicnotif"; // 是否接受推送音乐
	public static final String MAINSORT = "mainsort"; // 首页显示的排序类型
	/**
	 * Same key as SORT, so setSort and setDefaultSortStr overwrite one entry, and getSort and
	 * getDefaultSortStr read it back with the same "0" fallback.
	 */
	public static final String DEFAULTSORTSTR = "sort"; // 排序
	public static final String SORT = "sort"; // 排序
	public static final String ISCOPYDB = "iscopybd"; // 是否需要复制数据库

	/**
	 * All three constructors open the same default preferences, so instances made from an
	 * Activity, a Service or any other Context see the same values.
	 */
	public AroundSetting(Context context) {
		mSettings = PreferenceManager.getDefaultSharedPreferences(context);
		mEditor = mSettings.edit();
		mContext = context;
	}

	public AroundSetting(Service service) {
		mSettings = PreferenceManager.getDefaultSharedPreferences(service);
		mEditor = mSettings.edit();
		mContext = service;
	}

	public AroundSetting(Activity act) {
		mSettings = PreferenceManager.getDefaultSharedPreferences(act);
		mEditor = mSettings.edit();
		mContext = act;
	}

	/**
	 * Writes any pending edits; every setter here already commits on its own.
	 */
	public void commit() {
		mEditor.commit();
	}

	/**
	 * 存储用户名到偏好设置中
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		mEditor.putString(USERNAME, userName).commit();
	}

	/**
	 * 获取用户名从偏好设置中
	 * 
	 */
	public String getUserName() {
		// null is passed as the fallback for a key that was never set.
		return SharedPrefUtils.getString(mSettings, USERNAME, null);
	}

	public void setUserId(String userId) {
		mEditor.putString(USERID, userId).commit();
	}

	// 设置用户昵称
	public void setNickName(String nickName) {
		mEditor.putString(NICKNAME, nickName).commit();
	}

	// 得到用户昵称
	public String getNickName() {
		return SharedPrefUtils.getString(mSettings, NICKNAME, null);
	}

	// 设置用户邮箱
	public void setUserEmail(String userEmail) {
		mEditor.putString(USEREMAIL, userEmail).commit();
	}

	// 获取用户邮箱
	public String getUserEmail() {
		return SharedPrefUtils.getString(mSettings, USEREMAIL, null);
	}

	// 设置用户类型
	public void setUserTypt(String userTypt) {
		mEditor.putString(USERTYPT, userTypt).commit();
	}

	// 获取用户类型
	public String getUserTypt() {
		return SharedPrefUtils.getString(mSettings, USERTYPT, null);
	}

	// 设置商户ID
	public void setMerchantId(String merchantId) {
		mEditor.putString(MERCHANTID, merchantId).commit();
	}

	// 获取商户ID
	public String getMerchantId() {
		return SharedPrefUtils.getString(mSettings, MERCHANTID, null);
	}

	public String getUserId() {
		return SharedPrefUtils.getString(mSettings, USERID, null);
	}

	/**
	 * 存储默认排序到偏好设置中
	 * 
	 * @param defaultsort
	 */
	public void setDefaultSort(String defaultsort) {
		mEditor.putString(DEFAULTSORT, defaultsort).commit();
	}

	/**
	 * 获取默认排序从偏好设置中
	 * 
	 */
	public String getDefaultSort() {
		// Falls back to the same label as getMainActivitySort when no sort has been saved.
		return SharedPrefUtils.getString(mSettings, DEFAULTSORT, "距离最近");
	}

	/**
	 * 设置是否加载网络图片
	 * 
	 * @param isLoadPicture
	 */
	public void setNetworkShowPicture(boolean isLoadPicture) {
		mEditor.putBoolean(NETWORKSHOWPICTURE, isLoadPicture).commit();
	}

	/**
	 * 获取是否加载网络图片
	 * 
	 * @return
	 */
	public boolean getNetworkShowPicture() {
		// The picture, push and music flags all fall back to true, so a fresh install loads
		// pictures and accepts pushes and music.
		return SharedPrefUtils.getBoolean(mSettings, NETWORKSHOWPICTURE, true);
	}

	/**
	 * 设置是否接受推送消息
	 * 
	 * @param isAccept
	 */
	public void setAcceptNotif(boolean isAccept) {
		mEditor.putBoolean(ACCEPTNOTIF, isAccept).commit();
	}

	/**
	 * 获取是否接受推送消息
	 * 
	 * @return
	 */
	public boolean getAcceptNotif() {
		return SharedPrefUtils.getBoolean(mSettings, ACCEPTNOTIF, true);
	}

	/**
	 * 设置是否接受推送音乐
	 * 
	 * @param isAccept
	 */
	public void setMusicNotif(boolean isAccept) {
		mEditor.putBoolean(MUSICNOTIF, isAccept).commit();
	}

	/**
	 * 获取是否接受推送音乐
	 * 
	 * @return
	 */
	public boolean getMusicNotif() {
		return SharedPrefUtils.getBoolean(mSettings, MUSICNOTIF, true);
	}

	/**
	 * 保存首页显示的排序类型
	 * 
	 * @param sortType
	 */
	public void setMainActivitySort(String sortType) {
		mEditor.putString(MAINSORT, sortType).commit();
	}

	/**
	 * 获得首页显示的排序类型
	 */
	public String getMainActivitySort() {
		return SharedPrefUtils.getString(mSettings, MAINSORT, "距离最近");
	}

	public void setSort(String sort) {
		mEditor.putString(SORT, sort).commit();
	}

	public void setDefaultSortStr(String sort) {
		mEditor.putString(DEFAULTSORTSTR, sort).commit();
	}

	public String getSort() {
		return SharedPrefUtils.getString(mSettings, SORT, "0");
	}

	public String getDefaultSortStr() {
		return SharedPrefUtils.getString(mSettings, DEFAULTSORTSTR, "0");
	}

	/**
	 * 设置是否需要更新数据库
	 * 
	 * @param isCopy
	 */
	public void setIsCopyDB(boolean isCopy) {
		mEditor.putBoolean(ISCOPYDB, isCopy).commit();
	}

	/**
	 * 获取是否需要更新数据库
	 */
	public boolean getIsCopyDB() {
		// Reads true until setIsCopyDB(false) is stored, and reads true again after clearInfo.
		return SharedPrefUtils.getBoolean(mSettings, ISCOPYDB, true);
	}

	/**清除用户信息。*/
	public void clearInfo() {
		// Removes every key in the default preferences, not only the user fields, so the sort and
		// notification options also go back to their fallbacks.
		mEditor.clear().commit();
	}

	/** 保存用户信息。*/
	public void setUserInfoData(ClientUser clientUser) {
		// A null user leaves the stored values untouched. Each field is committed separately, so
		// up to six writes happen.
		if (clientUser != null) {
			setUserId(clientUser.getUserId());
			setUserName(clientUser.getUserName());
			setNickName(clientUser.getNickName());
			setUserEmail(clientUser.getEmail());
			setMerchantId(clientUser.getMerchantId());
			// A type outside these four leaves the previously stored type string in place.
			if (clientUser.getType() == ClientUserType.VISITOR) {
				setUserTypt("VISITOR");
			} else if (clientUser.getType() == ClientUserType.MERCHANT) {
				setUserTypt("MERCHANT");
			} else if (clientUser.getType() == ClientUserType.MEMBER) {
				setUserTypt("MEMBER");
			} else if (clientUser.getType() == ClientUserType.COURIER) {
				setUserTypt("COURIER");
			}
		}
	}
}
