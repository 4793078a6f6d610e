/*
 * Posts a feedback message with HttpClient2 on its own thread. The form fields are the stored
 * login and password, an OS tag, the OS release, the device name, the app version name and the
 * message text. The URL is the feedback path built by the preference store. A response exactly
 * equal to "200" counts as sent. Any other response, or an exception, calls onFeedbackFailed. Both
 * callbacks run on this background thread, so any UI work in them must be posted to the main
 * thread.
 */
package com.calrero.dialer;

import android.os.Build;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.voipswitch.settings.AccountInfo;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FeedbackUploadThread extends Thread {

    final FeedbackActivity activity;
    final String message;

    FeedbackUploadThread(FeedbackActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        AccountInfo info = VippieApplication.getSettings();
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("l", info.getLogin()));
        params.add(new BasicNameValuePair("p", info.getPassword()));
        params.add(new BasicNameValuePair("os", "and"));
        params.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
        params.add(new BasicNameValuePair("d", Build.DEVICE));
        params.add(new BasicNameValuePair("vvn", VippieApplication.getVersionName()));
        params.add(new BasicNameValuePair("msg", message));
        HttpClient2 client = new HttpClient2();
        // A thrown exception is logged and reported through onFeedbackFailed, so the user gets a result.
        try {
            String result = client.post(params, VippieApplication.getPreferenceStore().buildUrl("/feedback.ashx"));
            // Comparing from the literal side makes a null result count as a failure instead of
            // throwing.
            if ("200".equals(result))
                activity.onFeedbackSent();
            else
                activity.onFeedbackFailed();
            Logger.debug("FeedbackActivity: feedback send response" + result);
        } catch (Exception e) {
            Logger.warn("Error setting voicemail attachmend send email ", e);
            activity.onFeedbackFailed();
        }

    }
}
