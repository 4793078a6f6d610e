/*
 * Hosts a single PlanInfoFragment, which reads its plan from this activity's launching Intent.
 */
package com.calrero.features.plans;

import android.support.v4.app.Fragment;

import com.calrero.SingleFragmentActivity;

public class PlanInfoFragmentActivity extends SingleFragmentActivity
{
  @Override
  public Fragment createFragment()
  {
    return new PlanInfoFragment();
  }
}
