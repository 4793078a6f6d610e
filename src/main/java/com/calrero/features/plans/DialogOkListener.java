/*
 * OK handler for the fragment's message dialog; it does nothing, so pressing OK only closes the
 * dialog.
 */
package com.calrero.features.plans;

import android.content.DialogInterface;

class DialogOkListener
  implements DialogInterface.OnClickListener
{
  final PlanInfoFragment fragment;

  DialogOkListener(PlanInfoFragment paramPlanInfoFragment)
  {
    this.fragment = paramPlanInfoFragment;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
