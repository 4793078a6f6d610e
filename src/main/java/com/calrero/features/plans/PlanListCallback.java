/*
 * Parses the single-plan response into the info screen's list: each object in the "tp" array
 * contributes its "n" string, and the names become a PlanInfoAdapter set on the fragment.
 */
package com.calrero.features.plans;

import com.calrero.features.plans.task.ResultCallback;
import com.voipswitch.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

class PlanListCallback
  implements ResultCallback
{
  final PlanInfoFragment fragment;

  PlanListCallback(PlanInfoFragment paramPlanInfoFragment)
  {
    this.fragment = paramPlanInfoFragment;
  }

  /**
   * Failures are ignored, leaving the list as it was.
   */
  @Override
  public void onFailure(String paramString)
  {
  }

  @Override
  public void onSuccess(String paramString)
  {
    Logger.debug("xxxA Single =" + paramString);
    try
    {
      ArrayList localArrayList = new ArrayList();
      JSONObject localJSONObject = new JSONObject(paramString);
      JSONArray localJSONArray = localJSONObject.getJSONArray("tp");
      int i = 0;
      while (i < localJSONArray.length())
      {
        String str = localJSONArray.getJSONObject(i).getString("n");
        localArrayList.add(str);
        i++;
      }
      PlanInfoAdapter localPlanInfoAdapter = new PlanInfoAdapter(this.fragment.context, localArrayList);
      this.fragment.setListAdapter(localPlanInfoAdapter);
    }    catch (JSONException localJSONException)
    {
      // Malformed JSON, or a missing "tp" or "n", only prints a stack trace; no adapter is set.
      do
        localJSONException.printStackTrace();
      while (1 == 0);
    }
  }
}
