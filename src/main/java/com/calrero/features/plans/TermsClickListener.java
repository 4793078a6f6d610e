/*
 * Passes a tap on the info screen's terms row to PlanInfoFragment.openTermsPage, which opens the
 * plan terms web view.
 */
package com.calrero.features.plans;

import android.view.View;

class TermsClickListener
  implements View.OnClickListener
{
  final PlanInfoFragment fragment;

  TermsClickListener(PlanInfoFragment paramPlanInfoFragment)
  {
    this.fragment = paramPlanInfoFragment;
  }

  public void onClick(View paramView)
  {
    this.fragment.openTermsPage();
  }
}
