/*
 * Submits feedback in the background. Only "create_feedback_key" is handled: element 1 goes as a
 * HashMap to FeedBackBiz with this task. Any other key returns null, and the key is kept for
 * getCodeString.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.FeedBackBiz;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedBackAsyncTask extends BaseAsyncTask<ArrayList<Object>, Void, Object> {

	private String code;

	@Override
	protected Object doInBackground(ArrayList<Object>... params) {
		Object result = null;
		code = (String) params[0].get(0);
		if ("create_feedback_key".equals(params[0].get(0))) {
			result = createFeedBack(params[0].get(1));
		}
		return result;
	}

	private Object createFeedBack(Object object) {
		FeedBackBiz fb = new FeedBackBiz();
		return fb.createFeedBack((HashMap) object, this);
	}

	public String getCodeString() {
		return code;
	}
}
