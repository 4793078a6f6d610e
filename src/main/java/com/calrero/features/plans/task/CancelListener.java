/*
 * Forwards a dialog cancel to GetPlansTask.onUserCancel, which cancels the running request.
 */
package com.calrero.features.plans.task;

import android.content.DialogInterface;

class CancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final GetPlansTask task;

    CancelListener(GetPlansTask getplanstask)
    {
        task = getplanstask;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        task.onUserCancel();
    }
}
