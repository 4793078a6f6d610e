/*
 * Background thread that posts one feedback record to nc.ashx and reports the outcome through the
 * handler's callbacks. The record holds the phone number, a fixed platform tag, the OS release,
 * the device name, the app version name, the udid and the email. onFeedbackSent runs on this
 * worker thread, not the UI thread. It gets true only when the reply is exactly "200"; any other
 * reply, or an exception from the post, gives false.
 */
package com.calrero.registration.flow;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FeedbackSendThread extends Thread  {
    final String phone;
    final String udid;
    final String email;
    final RegistrationHandler handler;

    FeedbackSendThread(RegistrationHandler handler, String phone, String udid, String email) {
        this.handler = handler;
        this.phone = phone;
        this.udid = udid;
        this.email = email;
    }

    @Override
    public void run() {
        // The capacity of 6 is only a starting size; seven pairs are added, and ArrayList grows to
        // fit them.
        List<NameValuePair> params = new ArrayList<NameValuePair>(6);

        params.add(new BasicNameValuePair("pn", phone));
        params.add(new BasicNameValuePair("os", "and"));
        params.add(new BasicNameValuePair("osvn", android.os.Build.VERSION.RELEASE));
        params.add(new BasicNameValuePair("d", android.os.Build.DEVICE));
        params.add(new BasicNameValuePair("vvn", VippieApplication.getVersionName()));
        params.add(new BasicNameValuePair("udid", udid));
        params.add(new BasicNameValuePair("em", email));

        HttpClient2 posterClient = new HttpClient2();
        try {
            String response = posterClient.post(params, VippieApplication.getPreferenceStore().buildUrl("/nc.ashx"));
            Logger.debug("FeedbackActivity: feedback send response" + response);
            // The match is exact: a reply such as "200 " with trailing whitespace, or any other
            // text, is reported as a failure.
            if ("200".equals(response)) {
                handler.callbacks.onFeedbackSent(true);
            } else {
                handler.callbacks.onFeedbackSent(false);
            }
        } catch (Exception e) {
            // When the post throws, the send is reported as a failure.
            Logger.error("Error setting voicemail attachmend send email ", e);
            handler.callbacks.onFeedbackSent(false);
        }
    }
}
