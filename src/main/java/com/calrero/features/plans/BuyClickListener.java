/*
 * Asks for confirmation before a purchase: Confirm starts the buy through ConfirmPurchaseListener,
 * while Cancel only closes the dialog.
 */
package com.calrero.features.plans;

import android.app.AlertDialog;
import android.view.View;

class BuyClickListener
  implements View.OnClickListener
{
  final PlanInfoFragment fragment;
  
  BuyClickListener(PlanInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View paramView)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.fragment.context);
    localBuilder.setMessage("Please confirm");
    localBuilder.setPositiveButton("Confirm", new ConfirmPurchaseListener(this));
    localBuilder.setNegativeButton("Cancel", new CancelPurchaseListener(this));
    localBuilder.show();
  }
}
