/*
 * Runs one push-message request in the background. The String code at element 0 of the first
 * argument list selects checking for new messages, listing, deleting or marking as read. Element
 * 1, cast to HashMap, goes with this task to a new TongZhiBiz. Unmatched codes return null.
 */
package com.xa.bwaround.asynctask;

import com.xa.bwaround.biz.TongZhiBiz;

import java.util.ArrayList;
import java.util.HashMap;

public class TongZhiBackAsyncTask extends BaseAsyncTask<ArrayList<Object>, Void, Object> {

	private String code;

	@Override
	protected Object doInBackground(ArrayList<Object>... params) {
		Object result = null;
		// The code is stored before dispatch, so getCodeString reports it even when it matches
		// none of the four branches.
		code = (String) params[0].get(0);
		if ("look_new_pushmessage_key".equals(params[0].get(0))) {
			result = isNewPushMessage(params[0].get(1));
		} else if ("get_pushmessage_list_key".equals(params[0].get(0))) {
			result = getPushMessageList(params[0].get(1));
		} else if ("del_pushmessage_key".equals(params[0].get(0))) {
			result = delPushMessage(params[0].get(1));
		} else if ("read_pushmessage_key".equals(params[0].get(0))) {
			result = readPushMessage(params[0].get(1));
		}

		return result;
	}

	private Object readPushMessage(Object object) {
		TongZhiBiz tzb = new TongZhiBiz();
		return tzb.readPushMessage((HashMap) object, this);
	}

	private Object delPushMessage(Object object) {
		TongZhiBiz tzb = new TongZhiBiz();
		return tzb.delPushMessage((HashMap) object, this);
	}

	private Object getPushMessageList(Object object) {
		TongZhiBiz tzb = new TongZhiBiz();
		return tzb.getPushMessageList((HashMap) object, this);
	}

	private Object isNewPushMessage(Object object) {
		TongZhiBiz tzb = new TongZhiBiz();
		return tzb.isNewPushMessage((HashMap) object, this);
	}

	public String getCodeString() {
		return code;
	}

}
