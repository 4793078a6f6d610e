/*
 * Requests a single plan by id. buildParams adds a "pm" parameter after the base "m" action
 * parameter, holding a JSON object with the id; for example, planId 7 sends pm={"id":7}.
 */
package com.calrero.features.plans.task;

import android.util.Log;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSinglePlanTask extends PlansAsyncTask
{

    protected int planId;

    public GetSinglePlanTask(ResultCallback resultcallback, int i)
    {
        super(resultcallback);
        planId = i;
    }

    protected String getActionName()
    {
        return "getPlan";
    }

    protected List buildParams()
    {
        List list = super.buildParams();
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("id", planId);
            list.add(new BasicNameValuePair("pm", jsonobject.toString()));
        }
        catch(JSONException jsonexception)
        {
            Log.w("Problem with parsing JSON in GetSinglePlanAsyncTask", jsonexception);
            // A null list makes performRequest skip the post and return its "001" code.
            list = null;
        }
        return list;
    }
}
