/*
 * Talks to the recommendation service in two ways: fetchRecommendations asks for a message to
 * show, and submitPhoneNumber sends a checked value. Each starts a worker thread that calls
 * sendRequest and then parseRecommendations or handleSetResponse. Those call the listener on that
 * worker thread, so setListener must come first. sendRequest returns an empty string on failure,
 * and both handlers treat that as a short reply.
 */
package com.calrero.features.recommendation;

import com.calrero.VippieApplication;
import com.calrero.net.HeaderFormPoster;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationProvider {
    protected RecommendationListener listener;

    public void setListener(RecommendationListener listener) {
        this.listener = listener;
    }

    public void submitPhoneNumber(String phoneNumber) {
        submitField("pn", phoneNumber);
    }

    public void fetchRecommendations() {
        Thread thread = new FetchRecommendationsThread(this);
        thread.start();
    }

    /**
     * Reads only replies longer than three characters, as JSON with t as the title and v as the
     * message. Shorter replies, including the empty string from a failed request, produce no
     * callback.
     */
    protected void parseRecommendations(String response) {
        String msgTitle;
        String msgBody;
        if (response.length() > 3) {
            try {
                JSONObject json = new JSONObject(response);

                msgTitle = json.getString("t");
                msgBody = json.getString("v");

                listener.onRecommended(msgTitle, msgBody);

            } catch (JSONException e) {
                Logger.warn("Problem parsing recomenderSet response: ", e);
            }
        }
    }

    /**
     * A value that fails the check is dropped with no request and no callback. The submitted value
     * travels with the thread so that a 426 reply can pass it to onUpgradeRequired.
     */
    private void submitField(String fieldType, String value) {
        if(isValidField(value, fieldType)) {
            ArrayList nvps = new ArrayList(2);
            nvps.add(new BasicNameValuePair("t", fieldType));
            nvps.add(new BasicNameValuePair("v", value));

            Thread thread = new SubmitFieldThread(this, nvps, value);
            thread.start();
        }
    }

    /**
     * For pn, any 7 to 15 characters pass, so 5551234 passes and 123456 fails; un needs at least
     * six ASCII letters; any other field type is rejected.
     */
    private boolean isValidField(String rawNumber, String fieldType) {
        if ("pn".equals(fieldType)) {
            int length = rawNumber.length();
            return length >= 7 && length <= 15;
        } else if ("un".equals(fieldType)) {
            return rawNumber.length() >= 6 && isLettersOnly(rawNumber);
        }
        return false;
    }

    public boolean isLettersOnly(String str) {
        return str.matches("^[a-zA-Z]+$");
    }

    /**
     * Replies of at most three characters are taken as numeric status codes. A non-numeric short
     * reply, such as the empty string from a failed request, makes parseInt throw, and the error
     * is only logged.
     */
    final void handleSetResponse(String response, String data) {
        Logger.debug("RecomendationProvider set response: " + response);

        // short responses carry a numeric status code
        if (response.length() <= 3) {
            try {
                handleSetResult(response, data);
            } catch (Exception e) {
                Logger.warn("RecomendationProvider: recomender set, p[roblem parsing response", e);
            }
        } else {
            try {
                JSONObject json = new JSONObject(response);
            } catch (JSONException e) {
                Logger.warn("Problem parsing recomenderSet response: ", e);
            }
        }
    }

    private void handleSetResult(String code, String data) {
        switch (Integer.parseInt(code)) {
            // A 426 reports the submitted value back through onUpgradeRequired; any other code,
            // for example 200, reaches onError as its text.
            case 426:
                listener.onUpgradeRequired(data);
                break;
            default :
                listener.onError(code);
        }
    }

    /**
     * A null list skips the post and returns the empty string. A failed post is logged and also
     * yields the empty string, so the result is never null.
     */
    final String sendRequest(List params) {
        String result = "";

        if (params != null) {
            HeaderFormPoster poster = new HeaderFormPoster();
            try {
                result = poster.post(params, VippieApplication.getSettings()
                        .getServiceUrl("/reco.ashx"));
                Logger.debug("response: " + result);
            } catch (Exception e) {
                Logger.info(e);
            }
        }

        return result;
    }
}
