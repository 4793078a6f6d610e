/*
 * Passes a tap on the plans screen's terms row to PlansFragment.openTermsPage, which opens the
 * terms web view.
 */
package com.calrero.features.plans;

import android.view.View;

class PlansTermsClickListener
  implements View.OnClickListener
{
  final PlansFragment fragment;

  PlansTermsClickListener(PlansFragment paramPlansFragment)
  {
    this.fragment = paramPlansFragment;
  }

  public void onClick(View paramView)
  {
    this.fragment.openTermsPage();
  }
}
