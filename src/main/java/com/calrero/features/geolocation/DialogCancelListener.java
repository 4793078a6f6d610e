/*
 * Closes the activity when its dialog is cancelled, e.g. by the back key or an outside tap.
 */
package com.calrero.features.geolocation;

import android.content.DialogInterface;

class DialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final MapActivity activity;

  DialogCancelListener(MapActivity activitya)
  {
    this.activity = activitya;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.activity.finish();
  }
}
