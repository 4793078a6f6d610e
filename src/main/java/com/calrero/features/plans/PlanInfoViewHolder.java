/*
 * Row tag for PlanInfoAdapter, caching the title view so recycled rows skip findViewById.
 */
package com.calrero.features.plans;

import android.widget.TextView;

class PlanInfoViewHolder
{
  final PlanInfoAdapter adapter;
  TextView titleView;
  
  PlanInfoViewHolder(PlanInfoAdapter adapter)
  {
    this.adapter = adapter;
  }
}
