/*
 * Fetches the plan list with the action "getPlans" while a progress dialog is shown. The dialog
 * can be cancelled with back but not by touching outside it. Cancelling goes through
 * CancelListener to onUserCancel, which cancels this task with interruption.
 */
package com.calrero.features.plans.task;

import android.app.Activity;
import android.app.ProgressDialog;

import com.calrero.R;

public class GetPlansTask extends PlansAsyncTask
{

    private Activity activity;
    private ProgressDialog progressDialog;

    protected void onPostExecute(Object obj)
    {
        handleResult((String)obj);
    }

    public GetPlansTask(ResultCallback resultcallback, Activity activity1)
    {
        super(resultcallback);
        activity = activity1;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new CancelListener(this));
        progressDialog.setMessage(activity.getString(R.string.profile_progress_message));
        progressDialog.show();
    }

    protected void onUserCancel()
    {
        cancel(true);
    }

    protected void handleResult(String s)
    {
        // The dialog is dismissed only if it is still showing and the activity is not finishing.
        // The base class then chooses between onSuccess and onFailure.
        if(progressDialog != null && progressDialog.isShowing() && !activity.isFinishing())
            progressDialog.dismiss();
        super.handleResult(s);
    }

    protected String getActionName()
    {
        return "getPlans";
    }
}
