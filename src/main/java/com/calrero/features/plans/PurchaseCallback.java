/*
 * Handles BuyPlanTask's outcome on the plan info screen: an error on failure, and on success the
 * active label plus a balance refresh.
 */
package com.calrero.features.plans;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.balance.BalanceEvent;
import com.calrero.features.plans.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseCallback
  implements ResultCallback
{
  final PlanInfoFragment fragment;
  
  PurchaseCallback(PlanInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailure(String paramString)
  {
    // The failure text must be a number: 442 shows the not-enough-money dialog, 999 a
    // cannot-connect toast, others nothing; non-numeric text makes parseInt throw.
    int i = Integer.parseInt(paramString);
    
    switch (i)
    {
    default: 
      break;
    case 442: 
      fragment.showMessage(fragment.getString(R.string.plan_info_not_enough_money));
      break;
    case 999: 
      fragment.showToast(fragment.getString(R.string.plan_info_cannot_connect_with_server));
      break;
    
    }
  }
  
  @Override
  public void onSuccess(String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.getInt("id");
      // Success counts only when the returned id matches this screen's planId; other ids change
      // nothing.
      if (fragment.planId == i)
      {
        fragment.showMessage("Transaction has been accomplished");
        fragment.buyNowText.setText(R.string.plan_info_plan_active);
        VippieApplication.getFeatures().getBalanceProvider().handleEvent(BalanceEvent.REFRESH, "");
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
