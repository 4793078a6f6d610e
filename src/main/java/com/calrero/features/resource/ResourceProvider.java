/*
 * Fetches a text resource by key, in a given language, from the resource service. fetchResource
 * starts a worker thread that calls requestResource and hands its result to the listener, so the
 * listener is called off the caller's thread.
 */
package com.calrero.features.resource;

import com.calrero.VippieApplication;
import com.calrero.net.HeaderFormPoster;
import com.calrero.util.HeaderValue;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceProvider {
    protected ResourceListener listener;

    public void setListener(ResourceListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true once the thread has started; whether the request succeeded is known only
     * through the listener.
     */
    public boolean fetchResource(String key, String language) {
        Thread thread = new FetchResourceThread(this, key, language);
        thread.start();

        return true;
    }

    final String requestResource(String key, String language) {
        Logger.info("Resource geter: get res for: " + key + " language: " + language);
        String result = "";

        List params = new ArrayList(1);
        params.add(new BasicNameValuePair("k", key));

        HeaderFormPoster hfp = new HeaderFormPoster();

        if (params != null) {
            try {
                List headers = new ArrayList(1);
                // The language travels as an Accept-Language header alongside the k form field.
                headers.add(new HeaderValue("Accept-Language", language));

                result = hfp.post(params, VippieApplication.getSettings()
                        .getServiceUrl("/res.ashx"), headers);
                Logger.debug("response: " + result);

            } catch (Exception e) {
                // A failed post returns the empty string at once, before any parsing.
                Logger.info(e);
                return result;
            }
        }

        // A reply of three characters or fewer counts as no resource. A longer reply must be JSON
        // whose t field is returned, so {"t":"Hi"} gives Hi, and bad JSON gives the empty string.
        if (result.length() > 3) {
            try {
                JSONObject json = new JSONObject(result);
                result = json.getString("t");

            } catch (JSONException e) {
                Logger.warn("Problem parsing resource response: ", e);
                result = "";
            }
        } else {
            result = "";
        }

        return result;
    }
}
