/*
 * Cancel handler for the purchase confirmation dialog; it takes no action, so the dialog just
 * closes.
 */
package com.calrero.features.plans;

import android.content.DialogInterface;

class CancelPurchaseListener
  implements DialogInterface.OnClickListener
{
  final BuyClickListener parent;

  CancelPurchaseListener(BuyClickListener parent)
  {
    this.parent = parent;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
