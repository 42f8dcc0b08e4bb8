/*
 * Wraps a list-shaped JSON reply: a count, the success flag held by BasicJsonBean and a typed
 * result list.
 */
package com.xa.bwaround.entity.jsonbean;

import com.alibaba.fastjson.JSONObject;
import com.xa.bwaround.utils.jason.JacksonUtil;

import java.util.List;

/**
 * json类，当返回result为集合时做解析
 */
public class ResultJsonBean extends BasicJsonBean {
	protected long count;
	protected List<?> result;// result结果
	
	@SuppressWarnings("rawtypes")
	public static ResultJsonBean getInstance(String jsonStr, Class cls) {
		JSONObject jo = JSONObject.parseObject(jsonStr);

		ResultJsonBean instance = new ResultJsonBean();
		instance.setCount(jo.getLong("count"));
		instance.setSuccess(jo.getBoolean("success"));
		// 解析result为list集合
		String rr = jo.getString("result");
		instance.setResult(JacksonUtil.getList(rr, cls));
		return instance;
	}

	public List<?> getResult() {
		return result;
	}

	public void setResult(List<?> result) {
		this.result = result;
	}

	public Object getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
	
	
}
