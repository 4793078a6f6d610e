/*
 * Base task for plan requests. In the background, performRequest gets the parameters from
 * buildParams, which starts with "m" set to the subclass's getActionName. It posts them to the
 * "/pl.ashx" URL built by the preference store and returns the response text. On the UI thread,
 * handleResult sends a non-empty response to onSuccess and an empty one to onFailure, and calls
 * neither when no listener is set. Subclasses name the action and may add parameters or override
 * handleResult.
 */
package com.calrero.features.plans.task;

import android.os.AsyncTask;

import com.calrero.VippieApplication;
import com.calrero.net.HeaderFormPoster;
import com.calrero.net.HttpClient2;
import com.voipswitch.util.Logger;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class PlansAsyncTask extends AsyncTask
{

    protected ResultCallback listener;

    protected Object doInBackground(Object aobj[])
    {
        return performRequest((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        handleResult((String)obj);
    }

    public PlansAsyncTask(ResultCallback resultcallback)
    {
        listener = resultcallback;
    }

    protected List buildParams()
    {
        List list = new LinkedList();
        list.add(new BasicNameValuePair("m", getActionName()));
        return list;
    }

    protected String performRequest(Void avoid[])
    {
        Logger.info("PlansAsyncTask start doInBackground()");
        HttpClient2 headerformposter = new HeaderFormPoster();
        List list = buildParams();
        // "001" is returned when the request parameters could not be built
        String s = "001";
        if(list != null)
        {
            s = headerformposter.post(list, VippieApplication.getPreferenceStore().buildUrl("/pl.ashx"));
            Logger.debug((new StringBuilder()).append("PlansAsyncTask response: ").append(s).toString());
        }
        return s;
    }

    protected void handleResult(String s)
    {
        if(listener != null)
            if(!s.equals(""))
                listener.onSuccess(s);
            else
                listener.onFailure(s);
    }

    protected abstract String getActionName();
}
