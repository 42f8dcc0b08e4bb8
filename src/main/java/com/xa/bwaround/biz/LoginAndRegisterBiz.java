/*
 * Wraps one LoginAndRegisterBizImple, built in the constructor, and forwards registration, login
 * and registration-form checks to it; none of these calls takes an async task.
 */
package com.xa.bwaround.biz;

import android.content.Context;

import com.xa.bwaround.biz.bizimple.LoginAndRegisterBizImple;

import java.util.Map;

/**
 * 登录注册业务
 */
public class LoginAndRegisterBiz {
    private LoginAndRegisterBizImple loreImple;
	
	public LoginAndRegisterBiz() {
		super();
		loreImple = new LoginAndRegisterBizImple();
	}

	public Map<String, Object> registerUser(Map<String, String> paramsMap){

		return loreImple.register(paramsMap);
	}
	
	/**
	 * The result is typed as Object, so callers must check or cast whatever login gives back.
	 */
	public Object loginUser(Map<String, String> paramsMap){
		return loreImple.login(paramsMap);
	}
	
	public Map<String, String> checkRegistData(Context context,String memberEmail, String memberPwd,
			 String confirmloginPwd, String verifyCode){
		return loreImple.checkRegist(context,memberEmail, memberPwd, confirmloginPwd, verifyCode);
	}

	
}
