/*
 * Base for the settings tasks: shows a progress dialog on the bound activity while the background
 * work runs. On success it calls onTaskFinished unless the activity is finishing. On success or
 * cancel it dismisses the dialog and clears the activity's task link. Dismissing the dialog
 * cancels the task.
 */
package com.calrero.features.voicemail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

abstract class ProgressTask extends AsyncTask<Void, Void, Void> implements
		DialogInterface.OnDismissListener {
	ProgressDialog progressDialog;
	protected MainVoicemailActivity activity;
	private String message;
	private String title;

	public ProgressTask(MainVoicemailActivity activity, String title,
			String message) {
		this.message = message;
		this.title = title;
		// The dialog appears as soon as the task is constructed, before execute; onPreExecute then
		// finds it already showing and does not create a second one.
		attach(activity);
	}

	public void attach(MainVoicemailActivity activity) {
		this.activity = activity;
		showProgress(true);
	}

	protected abstract void onTaskFinished();

	protected abstract boolean isCancelable();

	@Override
	protected void onCancelled() {
		super.onCancelled();
		showProgress(false);
		detach();
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		showProgress(false);
		if (!activity.isFinishing()) {
			onTaskFinished();
		}
		detach();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (message != null) {
			showProgress(true);
		}
	}

	private void showProgress(boolean show) {
		// Once the activity is finishing, no dialog is shown or dismissed.
		if (!activity.isFinishing()) {
			if (show) {
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(activity, title,
							message);
					progressDialog.setCancelable(isCancelable());
					progressDialog.setOnDismissListener(this);
				}
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// When isCancelable let the user dismiss the dialog, that dismissal cancels the background
		// work here.
		cancel(true);
	}

	private void detach() {
		// Clearing task lets MainVoicemailActivity start another settings task.
		activity.task = null;
		activity = null;
	}
}
