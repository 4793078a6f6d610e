/*
 * Hosts a single PlansFragment, which loads the plan list each time it resumes.
 */
package com.calrero.features.plans;

import android.support.v4.app.Fragment;

import com.calrero.SingleFragmentActivity;

public class PlansFragmentActivity extends SingleFragmentActivity
{
  @Override
  public Fragment createFragment()
  {
    return new PlansFragment();
  }
}
