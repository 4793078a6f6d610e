/*
 * Second registration step, run off the UI thread: it generates a new password, sends it with the
 * udid, number, country code and verification code, and passes the reply to one of three handler
 * methods. As in step one, spn chooses HeaderFormPoster with spn.ashx or HttpClient2 with
 * register.ashx, an empty reply becomes "001", and an exception becomes the connection-error code.
 */
package com.calrero.registration.flow;

import com.calrero.VippieApplication;
import com.calrero.net.HeaderFormPoster;
import com.calrero.net.HttpClient2;
import com.calrero.registration.PasswordUtils;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

import org.apache.http.NameValuePair;

class RegisterStepTwoThread extends  Thread {
    final String phone;
    final String countryCode;
    final String verificationCode;
    final boolean spn;
    final RegistrationHandler handler;

    RegisterStepTwoThread(RegistrationHandler handler, String phone, String countryCode, String verificationCode, boolean spn) {
        this.handler = handler;
        this.phone = phone;
        this.countryCode = countryCode;
        this.verificationCode = verificationCode;
        this.spn = spn;
    }

    @Override
    public void run() {
        // A new password is made on each run, and only this thread holds it, so it has to go to
        // dispatchRegistration together with the reply.
        String password = PasswordUtils.generatePassword();
        List<NameValuePair> params = handler.buildRegistrationParams(password, handler.udid, phone, countryCode, verificationCode);
        // Only the count is logged, because the parameters include the generated password.
        Logger.debug("RegistrationHandler step 2: " + params.size() + " params");
        HttpClient2 posterClient;
        String url;
        if (spn) {
            posterClient = new HeaderFormPoster();
            url = VippieApplication.getPreferenceStore().buildUrl("/spn.ashx");
        } else {
            posterClient = new HttpClient2();
            url = VippieApplication.getPreferenceStore().buildUrl("/register.ashx");
        }
        String response;
        try {
            response = posterClient.post(params, url);
            Logger.debug("response: " + response);
            if (StringUtils.isEmpty(response)) response = "001";
        } catch (Exception e) {
            Logger.error("Error sending registration set one request ", e);
            response = handler.getConnectionErrorCode();
        }

        // The length test comes first: a reply of 7 or more characters goes to
        // dispatchRegistration, a trimmed "200" (for example " 200 ") goes to
        // registerWithStoredCredentials, and anything else, such as "001", goes to
        // handleVerifyResponse.
        if (response.length() >= 7) {
            handler.dispatchRegistration(password, response, countryCode, phone);
        } else if ("200".equals(response.trim())) {
            handler.registerWithStoredCredentials(countryCode, phone);
        } else {
            handler.handleVerifyResponse(response);
        }
    }
}
