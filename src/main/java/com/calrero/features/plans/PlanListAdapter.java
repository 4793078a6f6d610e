/*
 * Renders the Plan list as plans_list_row views, each showing the plan's name and description over
 * a background colour that cycles with row position. Rows are recycled through a PlanRowHolder
 * kept in the view's tag, and both text views are capped at 20 dp when first inflated.
 */
package com.calrero.features.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrero.R;
import com.calrero.widget.TextLengthDependantTextView;

import java.util.List;

public class PlanListAdapter extends BaseAdapter
{
  Context context;
  LayoutInflater inflater;
  List plans;
  
  public PlanListAdapter(List plansList, Context context)
  {
    this.plans = plansList;
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
  }
  
  /**
   * Overwrites the just-set description with the active-plan text.
   */
  private void bindActiveLabel(PlanRowHolder holder, View row)
  {
    holder.descriptionView.setText(R.string.plan_info_plan_active);
  }
  
  private int colorForPosition(int position)
  {
    int ret;
    // Colours repeat every five rows: 0 violet, 1 light violet, 2 pink, 3 orange, 4 yellow; e.g.
    // row 7 gives 7 % 5 = 2, pink.
    switch (position % 5)
    {
    default: 
      ret = R.color.vippie_violet;
      break;
    case 1: 
      ret = R.color.vippie_violet_light;
      break;
    case 2: 
      ret = R.color.vippie_pink;
      break;
    case 3: 
      ret = R.color.vippie_orange;
      break;
    case 4: 
      ret = R.color.vippie_yellow;
      break;
    }
    return this.context.getResources().getColor(ret);
  }
  
  public int getCount()
  {
    return this.plans.size();
  }
  
  public Object getItem(int position)
  {
    return this.plans.get(position);
  }
  
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    Plan plan = (Plan)this.plans.get(position);
    PlanRowHolder holder = null;
    
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.plans_list_row, null);
      holder = new PlanRowHolder(this);
      holder.rowLayout = ((RelativeLayout) convertView.findViewById(R.id.main_plan_row));
      holder.titleView = ((TextLengthDependantTextView) convertView.findViewById(R.id.plans_row_title));
      holder.descriptionView = ((TextLengthDependantTextView) convertView.findViewById(R.id.plans_row_description));
      holder.arrowView = ((ImageView) convertView.findViewById(R.id.plans_row_arrow));
      // Set once at inflation; the cap stays with the view whenever it is reused.
      holder.descriptionView.setMaxSizeInDP(20);
      holder.titleView.setMaxSizeInDP(20);
      convertView.setTag(holder);
    }
    else
    {
      holder = (PlanRowHolder)convertView.getTag();
    }
    // Set on every bind, so a recycled row that showed an active label gets its plain description
    // back before the active check.
    holder.descriptionView.setText(plan.getDescription());
    if (plan.isActive()) {
      bindActiveLabel(holder, convertView);
    }
    holder.titleView.setText(plan.getName());
    holder.rowLayout.setBackgroundColor(colorForPosition(position));
    
    
    return convertView;
  }
}
