/*
 * On Confirm, starts a BuyPlanTask for the fragment's planId, with purchaseCallback receiving the
 * server's answer.
 */
package com.calrero.features.plans;

import android.content.DialogInterface;

import com.calrero.features.plans.task.BuyPlanTask;

class ConfirmPurchaseListener
  implements DialogInterface.OnClickListener
{
  final BuyClickListener parent;

  ConfirmPurchaseListener(BuyClickListener parent)
  {
    this.parent = parent;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Fragment fields are read at click time; purchaseCallback and context exist only once
    // onCreateView has run.
    new BuyPlanTask(this.parent.fragment.purchaseCallback, this.parent.fragment.planId, this.parent.fragment.context).execute(new Void[0]);
  }
}
