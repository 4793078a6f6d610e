package com.calrero.registration.flow;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Login variant of the first step. It always posts to the register endpoint with a plain
 * HttpClient2.
 */
class LoginRequestThread extends Thread {
    final String phone;
    final String countryCode;
    final RegistrationHandler handler;

    LoginRequestThread(RegistrationHandler handler, String phone, String countryCode) {
        this.handler = handler;
        this.phone = phone;
        this.countryCode = countryCode;
    }


    @Override
    public void run() {
        // "0" is passed in the route-code position of the step-one parameters.
        List<NameValuePair> params = handler.buildStepOneParams(phone, countryCode, handler.udid, "0");
        Logger.debug("RegistrationHandler: login" + params.toString());

        HttpClient2 posterClient = new HttpClient2();
        String url = VippieApplication.getPreferenceStore().buildUrl("/register.ashx");
        String response;
        try {
            response = posterClient.post(params, url);
            // An empty reply becomes "001", as in the registration thread.
            if (StringUtils.isEmpty(response)) response = "001";
        } catch (Exception e) {
            Logger.error("Error sending login set one request ", e);
            // A failed post falls back to the connection-error code as the result string.
            response = handler.getConnectionErrorCode();
        }
        handler.handleStepOneResult(phone, countryCode, response);
    }
}
