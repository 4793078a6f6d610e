/*
 * Dismisses the owning helper's progress dialog, but only while it is showing. It first drops any
 * pending delayed dismiss message, so the dialog is not dismissed a second time later.
 */
package com.calrero.util;

import com.voipswitch.util.Logger;

class DismissProgressTask implements Runnable
{
    final ProgressHelper owner;

    DismissProgressTask(ProgressHelper helper)
    {
        this.owner = helper; 
    }

    public void run()
    {
        if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing()))
        {
            this.owner.handler.removeMessages(0);

            Logger.debug("xxx mProgressDialog shuting down");
            // Any exception from dismiss is logged, so it does not escape the handler's message
            // loop.
            try
            {
                this.owner.progressDialog.dismiss();
            }
            catch (Exception e)
            {
                Logger.warn("Dupnelo cos w dissmiss", e);
            }
        }
    }
}
