/*
 * Maps a reply's result object to an instance of cls: fastjson extracts the object, then its text
 * goes to JacksonUtil; if result is missing, obj is null and toString throws.
 */
package com.xa.bwaround.entity.jsonbean;

import com.alibaba.fastjson.JSONObject;
import com.xa.bwaround.utils.jason.JacksonUtil;

/**
 *  单个json转vo时
 */
public class SingleJsonBean extends BasicJsonBean{
	
	public static Object getInstance(String jsonStr, Class cls) {
		JSONObject jo = JSONObject.parseObject(jsonStr);
		JSONObject obj = jo.getJSONObject("result");
		return JacksonUtil.fromJsonToObject(obj.toString(), cls);
	}
}
