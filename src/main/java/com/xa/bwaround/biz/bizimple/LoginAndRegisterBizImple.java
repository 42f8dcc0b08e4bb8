/*
 * Handles account login and registration against the server and checks registration form input
 * before it is sent. login and register post paramsMap without an async task, read the reply's
 * "success" flag and parse only when it is true. login hands the reply to
 * ParseJson.parseLoginResultJson, while register builds a ClientUser itself through parseJson.
 * checkRegist runs first on the UI side and turns form fields into the parameter map, or returns
 * null after showing a Toast.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import android.content.Context;
import android.widget.Toast;

import com.xa.bwaround.entity.user.ClientUser;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginAndRegisterBizImple {

	/**
	 * Returns null when the reply is an error marker, when "success" is false, or when "success"
	 * is missing or not boolean, because getBoolean throws and the catch absorbs it.
	 */
	public Object login(Map<String, String> paramsMap) {
		Object requestResult = null;
		try {
			String result = Tools.doPost(
					Constants.SERVER_URL + Constants.LOGIN_POST, paramsMap, null);
			// The response body carries the user's password, so it is not logged
			Lg.i("info", "loginResult--->"
					+ (result == null ? "null" : "length " + result.length()));
			if (!"Error".equals(result) && !result.contains("Error Response:")) {
				JSONObject resultJson = new JSONObject(result);
				boolean isSuccess = resultJson.getBoolean("success");
				if (isSuccess) {
					requestResult =ParseJson.parseLoginResultJson(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return requestResult;
	}

	public Map<String, Object> register(Map<String, String> paramsMap) {
		Map<String, Object> requestResult = null;
		try {
			String result = Tools.doPost(
					Constants.SERVER_URL + Constants.REGISTER_POST, paramsMap,
					null);
			// The response body carries the user's password, so it is not logged
			Lg.i("info", "registerResult--->"
					+ (result == null ? "null" : "length " + result.length()));
			if (!"Error".equals(result) && !result.contains("Error Response:")) {
				JSONObject obj = new JSONObject(result);
				boolean success = obj.getBoolean("success");
				// A false flag leaves requestResult null, so callers cannot tell a rejected
				// registration from a network or parse failure.
				if (success) {
					requestResult = parseJson(obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return requestResult;
	}

	/**
	 * Reads "result" as a string and parses it again as an object, and takes createTime as epoch
	 * milliseconds for Date. cancelTime and lastTime are always null here. Any missing field makes
	 * the JSONObject getters throw; register catches that and returns null. The map holds the
	 * reply's own "success" value and the built user.
	 */
	private Map<String, Object> parseJson(JSONObject obj) throws Exception {
		Map<String, Object> requestResult = new HashMap<String, Object>();

		ClientUser user = new ClientUser();
		JSONObject object = new JSONObject(obj.getString("result"));

		user.setCancelTime(null);
		user.setCreateTime(new Date(object.getLong("createTime")));
		user.setEmail(object.getString("email"));
		user.setLastTime(null);
		user.setMobile(object.getString("mobile"));
		user.setPassword(object.getString("password"));
		user.setRealName(object.getString("realName"));
		user.setStatus(object.getBoolean("status"));
		user.setType(Tools.getEnumType(object.getString("type")));
		user.setUserId(object.getString("userId"));
		user.setUserName(object.getString("userName"));

		requestResult.put("success", obj.get("success"));
		requestResult.put("result", user);

		return requestResult;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one short Toast and
	 * returns null. For example, a valid email with pwd "abc" and confirmPwd "abd" passes the
	 * first four checks and fails the match. code must be non-empty but is not put in the map.
	 * Because it shows Toasts, it must run on a thread with a Looper, normally the UI thread.
	 */
	public Map<String, String> checkRegist(Context context, String email,
			String pwd, String confirmPwd, String code) {
		Map<String, String> paramsMap = new HashMap<String, String>();

		if ("".equals(email)) {
			Toast.makeText(context, "邮箱地址不能为空……", Toast.LENGTH_SHORT).show();
			paramsMap = null;
		} else if (!Tools.isEmail(email)) {
			Toast.makeText(context, "请输入正确邮箱地址……", Toast.LENGTH_SHORT).show();
			paramsMap = null;
		} else if ("".equals(pwd)) {
			Toast.makeText(context, "密码不能为空……", Toast.LENGTH_SHORT).show();
			paramsMap = null;
		}

		else if ("".equals(confirmPwd)) {
			Toast.makeText(context, "确认密码不能为空……", Toast.LENGTH_SHORT).show();
			paramsMap = null;
		} else if (!pwd.equals(confirmPwd)) {
			Toast.makeText(context, "密码输入不一致……", Toast.LENGTH_SHORT).show();
			paramsMap = null;
		} else if ("".equals(code)) {
			Toast.makeText(context, "验证码不能为空……", Toast.LENGTH_SHORT).show();
			paramsMap = null;
		}

		else {
			paramsMap.put("account", email);
			paramsMap.put("password", pwd);
			paramsMap.put("confirm", confirmPwd);
		}
		return paramsMap;
	}

}
