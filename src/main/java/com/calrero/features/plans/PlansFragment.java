/*
 * Lists the plans and opens the detail screen for one. Each onResume reloads them by running
 * GetPlansTask with a PlanListLoader; a tapped row's Plan goes to PlanInfoFragmentActivity as
 * key_id, key_name, key_price and key_active extras. The terms row opens a zoomable web view of
 * the plan terms address.
 */
package com.calrero.features.plans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrero.R;
import com.calrero.TrackedListFragment;
import com.calrero.dialer.SimpleWebView;
import com.calrero.features.plans.task.GetPlansTask;

public class PlansFragment extends TrackedListFragment implements AdapterView.OnItemClickListener
{
  PlanListAdapter adapter;
  Activity activity;
  AdapterView.OnItemClickListener itemClickListener;
  private RelativeLayout termsRow;
  
  private void bindListeners()
  {
    this.termsRow.setOnClickListener(new PlansTermsClickListener(this));
  }
  
  @Override
  public String getTitle(Context paramContext)
  {
	  return paramContext.getString(R.string.plan_title);
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.plansactivity, paramViewGroup, false);
    this.termsRow = ((RelativeLayout)localView.findViewById(R.id.plan_terms_row));
    // Kept because loadPlans, run from onResume after this, passes it to GetPlansTask.
    this.activity = getActivity();
    this.itemClickListener = this;
    bindListeners();
    return localView;
  }
  
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  { 
	  // The adapter's item at the tapped position must be a Plan, as PlanListAdapter supplies.
	  Plan localPlans = (Plan)getListAdapter().getItem(paramInt);
	  Intent localIntent = new Intent(getActivity(), PlanInfoFragmentActivity.class);
	  localIntent.putExtra("key_id", localPlans.getId());
	  localIntent.putExtra("key_name", localPlans.getName());
	  localIntent.putExtra("key_price", localPlans.getPrice());
	  localIntent.putExtra("key_active", localPlans.isActive());
	  startActivity(localIntent);
  }
  
  public void onResume()
  {
    // Reloading here means returning from the info screen fetches the list again.
    super.onResume();
    loadPlans();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
  }
  
  final void openTermsPage()
  {
    String str = getString(R.string.plan_terms_uri);
    Intent localIntent = new Intent(getActivity(), SimpleWebView.class);
    SimpleWebView.putUriExtra(localIntent, str);
    SimpleWebView.putZoomingExtra(localIntent, true);
    startActivity(localIntent);
  }
  
  private void loadPlans()
  {
	  new GetPlansTask(new PlanListLoader(this), this.activity).execute(new Void[0]);
  }
}
