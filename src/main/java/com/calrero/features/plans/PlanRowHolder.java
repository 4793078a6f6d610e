/*
 * Row tag for PlanListAdapter holding the row's layout, title, description and arrow views, found
 * once when the row is inflated.
 */
package com.calrero.features.plans;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrero.widget.TextLengthDependantTextView;

class PlanRowHolder
{
  final PlanListAdapter adapter;
  ImageView arrowView;
  TextLengthDependantTextView descriptionView;
  RelativeLayout rowLayout;
  TextLengthDependantTextView titleView;
  
  PlanRowHolder(PlanListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
