/*
 * Posts a udid to ds.ashx on the calling thread, which blocks for the request, and turns the reply
 * into an SmsStateResult for its callback. A reply longer than three characters is parsed as JSON,
 * with string field s as the message and field c as the integer code, so {"s":"sent","c":"2"}
 * gives message "sent" and code 2. A failed post instead reports message "error" with code -1.
 */
package com.calrero.registration.flow;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsStateChecker  {
    private SmsStateCallback listener;

    public SmsStateChecker(SmsStateCallback l) {
        listener = l;
    }

    public void checkState(String udid) {
        List<NameValuePair> params = new ArrayList<NameValuePair>(1);
        params.add(new BasicNameValuePair("udid", udid));
        String response = "";
        HttpClient2 posterClient = new HttpClient2();
        try {
            String url = VippieApplication.getPreferenceStore().buildUrl("/ds.ashx");
            response = posterClient.post(params, url);
        } catch (Exception e) {
            Logger.error("Error sending registration set one request ", e);
            reportStateError(udid);
        }
        // After a failed post the response stays "", so there is no second callback; replies of
        // three characters or fewer produce no callback at all.
        if (response.length() > 3) {
            handleStateResponse(response, udid);
        }
    }

    private void handleStateResponse(String response, String udid) {
        try {
            JSONObject json = new JSONObject(response);
            String desc = json.getString("s");
            String code = json.getString("c");
            // A non-numeric c throws NumberFormatException, which the JSONException catch below
            // does not handle.
            int result = Integer.parseInt(code);
            SmsStateResult stateResult = new SmsStateResult(this, desc, result);
            listener.onStateResult(udid, stateResult);
        } catch (JSONException e) {
            Logger.debug("RegistrationSmsStateCheck: error or not a JsonObject " + response);
            e.printStackTrace();
        }
    }

    private void reportStateError(String udid) {
        listener.onStateResult(udid, new SmsStateResult(this, "error", -1));
    }

}
