/*
 * Shows a cancellable please-wait dialog for the owner's activity. It skips this when the activity
 * is finishing or a dialog is already showing, so no duplicate dialog is opened.
 */
package com.calrero.util;

import android.app.ProgressDialog;

import com.calrero.R;
import com.voipswitch.util.Logger;

class ShowProgressTask implements Runnable
{
    final ProgressHelper owner;

    ShowProgressTask(ProgressHelper helper) {
        this.owner = helper; 
    }

    public void run()
    {
        if ((!this.owner.activity.isFinishing()) && ((this.owner.progressDialog == null) || (!this.owner.progressDialog.isShowing())))
        {
            Logger.debug("xxx mProgressDialog show");
            this.owner.progressDialog = ProgressDialog.show(this.owner.activity, "", this.owner.activity.getString(R.string.please_wait));
            // Back and outside touches both close the dialog.
            this.owner.progressDialog.setCancelable(true);
            this.owner.progressDialog.setCanceledOnTouchOutside(true);
        }

        // Runs even when no dialog is created, so a show always cancels a pending delayed dismiss
        // from scheduleDismiss.
        this.owner.handler.removeMessages(0);
    }
}
