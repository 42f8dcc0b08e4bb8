package com.xa.bwaround.asynctask;

import android.os.AsyncTask;

import com.xa.bwaround.AroundApplication;

/**
 * 所有异步任务的父类，创建时登记到AroundApplication.listAsync，以便统一取消
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public BaseAsyncTask() {
		AroundApplication.listAsync.add(this);
	}
}
