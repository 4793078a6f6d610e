/*
 * Shows one plan's details and lets the user buy it. onCreateView finds the views, keeps the
 * activity as context and wires the click listeners and both callbacks; onViewCreated then reads
 * the plan's id, name, price and active flag from the launching Intent, fills the price and title,
 * and starts GetSinglePlanTask, whose result PlanListCallback turns into the list. The buy flow
 * later reads planId, context, buyNowText and purchaseCallback, so those stay package-visible.
 */
package com.calrero.features.plans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.TrackedListFragment;
import com.calrero.dialer.SimpleWebView;
import com.calrero.features.plans.task.GetSinglePlanTask;
import com.calrero.features.plans.task.ResultCallback;

import java.text.DecimalFormat;

public class PlanInfoFragment extends TrackedListFragment
{
  private boolean active;
  private RelativeLayout buyClickArea;
  TextView buyNowText;
  Context context;
  private String planName;
  private double planPrice;
  int planId;
  private ResultCallback planListCallback;
  private TextView priceView;
  private RelativeLayout termsRow;
  ResultCallback purchaseCallback;
  
  /**
   * Must run after the views are found, since it attaches listeners to buyClickArea and termsRow;
   * it also creates the callbacks that onViewCreated and the buy flow use.
   */
  private void bindListeners()
  {
    this.buyClickArea.setOnClickListener(new BuyClickListener(this));
    this.planListCallback = new PlanListCallback(this);
    this.purchaseCallback = new PurchaseCallback(this);
    this.termsRow.setOnClickListener(new TermsClickListener(this));
  }
  
  @Override
  public String getTitle(Context paramContext)
  {
    return null;
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.plan_info_activity, paramViewGroup, false);
    this.buyClickArea = ((RelativeLayout)localView.findViewById(R.id.plan_info_row_buy_click_receiver));
    this.priceView = ((TextView)localView.findViewById(R.id.plan_info_row_value));
    this.buyNowText = ((TextView)localView.findViewById(R.id.plan_info_buynow_text));
    this.termsRow = ((RelativeLayout)localView.findViewById(R.id.plan_terms_row));
    this.context = getActivity();
    bindListeners();
    return localView;
  }
  
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    // Expects the extras PlansFragment.onItemClick puts on the Intent; a key absent from the
    // bundle yields 0, null or false.
    Bundle localBundle = getActivity().getIntent().getExtras();
    this.planId = localBundle.getInt("key_id");
    this.planName = localBundle.getString("key_name");
    this.planPrice = localBundle.getDouble("key_price");
    this.active = localBundle.getBoolean("key_active");
    // ".00" prints two decimals, e.g. 4.5 gives "4.50$"; below one there is no leading zero, so
    // 0.5 gives ".50$".
    DecimalFormat localDecimalFormat = new DecimalFormat(".00");
    if (this.active) {
      this.buyNowText.setText(R.string.plan_info_plan_active);
    }
    boolean bool = this.active;
    if (bool) {
      // An already active plan gets the active label and a buy area that stops taking clicks.
      this.buyClickArea.setClickable(false);
    }
    this.priceView.setText(localDecimalFormat.format(this.planPrice) + "$");
    setActionBarTitle(this.planName);
    new GetSinglePlanTask(this.planListCallback, this.planId).execute(new Void[0]);
    super.onViewCreated(paramView, paramBundle);
  }
  
  final void openTermsPage()
  {
    String str = getString(R.string.plan_info_terms_uri);
    Intent localIntent = new Intent(getActivity(), SimpleWebView.class);
    SimpleWebView.putUriExtra(localIntent, str);
    SimpleWebView.putZoomingExtra(localIntent, true);
    startActivity(localIntent);
  }
  
  final void showMessage(String message)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
    localBuilder.setMessage(message);
    localBuilder.setPositiveButton("OK", new DialogOkListener(this));
    localBuilder.show();
  }
  
  final void showToast(String s)
  {
    Toast.makeText(this.context, s, Toast.LENGTH_LONG).show();
  }
}
