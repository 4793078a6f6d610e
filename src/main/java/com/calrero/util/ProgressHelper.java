/*
 * Shows and dismisses a please-wait dialog for one activity by posting tasks to a ProgressHandler,
 * so the dialog work runs on the looper of the thread that created the helper. scheduleDismiss
 * delays dismissal by one second, and a later show cancels that delay.
 */
package com.calrero.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

public class ProgressHelper
{
	Activity activity;
	ProgressDialog progressDialog;

	Handler handler = new ProgressHandler(this);

	public ProgressHelper(Activity activity) {
		this.activity = activity;
	}

	public synchronized void showProgress()
	{
		handler.post(new ShowProgressTask(this));
	}

	public synchronized void scheduleDismiss()
	{
		handler.post(new ScheduleDismissTask(this));
	}

	public synchronized void dismissProgress()
	{
		handler.post(new DismissProgressTask(this));
	}
}
