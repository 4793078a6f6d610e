/*
 * Adapter for the plan info list, showing each string in its list as one plan_info_list_row whose
 * title is that string.
 */
package com.calrero.features.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrero.R;

import java.util.List;

public class PlanInfoAdapter
  extends BaseAdapter
{
  private Context context;
  private List items;
  private LayoutInflater inflater;
  
  public PlanInfoAdapter(Context context, List items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
  }
  
  public int getCount()
  {
    return this.items.size();
  }
  
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    // Every row reports id 0, so rows cannot be told apart by id.
    return 0L;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Object localObject;
    // A row is inflated only when no recycled view is given; the holder kept in its tag spares
    // findViewById on reuse.
    if (paramView == null)
    {
      localObject = new PlanInfoViewHolder(this);
      paramView = this.inflater.inflate(R.layout.plan_info_list_row, null);
      ((PlanInfoViewHolder)localObject).titleView = (TextView)paramView.findViewById(R.id.plan_info_entry_title);
      paramView.setTag(localObject);
    }
    else
    {
      localObject = (PlanInfoViewHolder)paramView.getTag();
    }
    ((PlanInfoViewHolder)localObject).titleView.setText((CharSequence)this.items.get(paramInt));
    return paramView;
  }
}
