/*
 * Turns a plans response, a JSON array of objects, into Plan objects and shows them in the
 * fragment's list. onSuccess copies each object's fields into a new Plan through its setters. It
 * then stores a new PlanListAdapter in fragment.adapter, sets it as the fragment's list adapter
 * and attaches the fragment's item click listener.
 */
package com.calrero.features.plans;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calrero.features.plans.task.ResultCallback;
import com.voipswitch.util.Logger;

class PlanListLoader implements ResultCallback
{

    final PlansFragment fragment;

    PlanListLoader(PlansFragment plansfragment)
    {
        fragment = plansfragment;
    }

    public void onSuccess(String s)
    {
        try
        {
            ArrayList arraylist = new ArrayList();
            JSONArray jsonarray = new JSONArray(s);
            for(int i = 0; i < jsonarray.length(); i++)
            {
                Plan plan = new Plan();
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                plan.setName(jsonobject.getString("n"));
                plan.setDescription(jsonobject.getString("ds"));
                plan.setId(jsonobject.getInt("id"));
                plan.setDuration(jsonobject.getInt("pn"));
                plan.setRate(jsonobject.getDouble("pc"));
                plan.setPrice(jsonobject.getDouble("sc"));
                plan.setActive(jsonobject.getBoolean("a"));
                plan.setPurchasable(jsonobject.getBoolean("av"));
                plan.setNote(jsonobject.getString("ex"));
                arraylist.add(plan);
            }
            fragment.adapter = new PlanListAdapter(arraylist, fragment.activity);
            fragment.setListAdapter(fragment.adapter);
            fragment.getListView().setOnItemClickListener(fragment.itemClickListener);
        }
        catch(JSONException jsonexception)
        {
            // A missing key, a wrongly typed value or a response that is not an array throws
            // JSONException and drops the whole response. The partial list is discarded and the
            // fragment's current adapter stays in place.
            Logger.error("Error while parsing response Plan JSON", jsonexception);
        }
    }

    public void onFailure(String s)
    {
    }
}
