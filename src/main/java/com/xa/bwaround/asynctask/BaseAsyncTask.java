/*
 * Base for every background task: each new task prunes finished tasks from the shared
 * AroundApplication.listAsync, then registers itself.
 */
package com.xa.bwaround.asynctask;

import android.os.AsyncTask;

import com.xa.bwaround.AroundApplication;

/**
 * 所有异步任务的父类，创建时登记到AroundApplication.listAsync，以便统一取消；已结束的任务移出
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public BaseAsyncTask() {
		// Walks backwards so that removing index i does not shift elements still to be checked.
		for (int i = AroundApplication.listAsync.size() - 1; i >= 0; i--) {
			if (AroundApplication.listAsync.get(i).getStatus() == Status.FINISHED) {
				AroundApplication.listAsync.remove(i);
			}
		}
		AroundApplication.listAsync.add(this);
	}
}
