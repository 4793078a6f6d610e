/*
 * Worker thread for the first registration step: it gets the step-one parameters from the handler,
 * posts them and hands the reply to handleStepOneResult on this thread. The spn flag picks both
 * client and endpoint: a HeaderFormPoster to spn.ashx when set, a plain HttpClient2 to
 * register.ashx otherwise. An empty reply is replaced by "001" and an exception by the handler's
 * connection-error code, so the handler gets a result string whether the post succeeds, comes back
 * empty or fails.
 */
package com.calrero.registration.flow;

import com.calrero.VippieApplication;
import com.calrero.net.HeaderFormPoster;
import com.calrero.net.HttpClient2;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

import org.apache.http.NameValuePair;

class RegisterRequestThread extends Thread {
    final String phone;
    final String countryCode;
    /**
     * Sent as the route-code value of the step-one parameters, unchanged.
     */
    final String routeCode;
    final RegistrationHandler handler;
    final boolean spn;

    RegisterRequestThread(RegistrationHandler handler, String phone, String countryCode, String routeCode, boolean spn) {
        this.handler = handler;
        this.phone = phone;
        this.countryCode = countryCode;
        this.routeCode = routeCode;
        this.spn = spn;
    }

    @Override
    public void run() {
        // The udid is read from the handler when the thread runs, not when it is
        // constructed.
        List<NameValuePair> params = handler.buildStepOneParams(phone, countryCode, handler.udid, routeCode);
        // The whole parameter list, phone number included, goes to the debug log.
        Logger.debug("RegistrationHandler: step 1" + params.toString());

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
            if (StringUtils.isEmpty(response)) response = "001";
        } catch (Exception e) {
            Logger.error("Error sending registration set one request ", e);
            // On any send failure the handler's connection-error code is passed on in place of a server
            // reply.
            response = handler.getConnectionErrorCode();
        }
        handler.handleStepOneResult(phone, countryCode, response);
    }
}
