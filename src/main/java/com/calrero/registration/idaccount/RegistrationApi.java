/*
 * Sends id-based registration and login requests on background threads and turns the server's
 * replies into RegistrationEventListener calls. registerAsync and loginAsync each start a task
 * thread, which builds its parameters here, posts them and then calls the matching handle method.
 * A numeric reply selects a switch case, and a login reply longer than three characters is read as
 * JSON holding "l" and "p". Every handle method ends with onEnd, so listeners see onStart, at most
 * one outcome, then onEnd, all on the worker thread.
 */
package com.calrero.registration.idaccount;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationApi {

	/**
	 * Relative paths; the tasks pass them to the preference store's buildUrl to get the full
	 * address.
	 */
	String registerPath = "/register.ashx";
	String authorizePath = "/authorize.ashx";
    /**
     * Package-visible so the task threads can call onStart before sending their requests.
     */
    RegistrationEventListener callback;
    private Context context;

    public RegistrationApi(Context context, RegistrationEventListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void registerAsync(String u, String pass, String mail) {
        // A new thread starts on every call and the method returns at once; concurrent calls run
        // independently.
        Thread registrationThread = new RegisterByIdTask(this, u, pass, mail);
        registrationThread.start();
    }
    
    protected void handleRegisterResponse(String responseString, String vippieId, String password, String email) {
        // Stays 0 when the reply is not an integer, which sends it to the default case.
        int errorCode = 0;
        try {
            errorCode = Integer.parseInt(responseString);
            com.voipswitch.util.Logger.debug("RegistrationActivityId: register response code " + responseString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        switch (errorCode) {
            // 1 - if successefuly created
            case 1:
                this.callback.onSecondaryAction();
                break;
                
            // 201 - wating for activation
            case 201:
                // error code 201 belongs to waiting for activation
                // i.e. user account is there and not activated yet
                // so allow user to reenter his username and password
                this.callback.onWaitingForActivation(vippieId, password);
                break;
                
            // 408 ---> Vippie %un% ID already exist
            case 408:
                this.callback.onUsedVippieId(vippieId);
                break;
                
            // 409 -> email istifade olunub
            case 409:
                this.callback.onUsedEmail(email);
                break;
                
            // 410 -> email dogru deyil
            case 410:
                this.callback.onWrongEmail(email);
                break;

            default:
                this.callback.onAction();
        }
        
        this.callback.onEnd();
    }
    
    /**
     * Returns the "000" that the tasks substitute for empty replies and request exceptions; it
     * parses to 0 and has length 3, so it always reaches a default branch that calls onAction.
     */
    final String getClientType() {
        return new String("000");
    }
    
    protected List<NameValuePair> buildRegisterParams(String vippieId, String password, String mail) {
        List<NameValuePair> params = new ArrayList<NameValuePair>(5);
        
        // Five fields are sent; "os" and "code" are the same for every registration.
        params.add(new BasicNameValuePair("os", "and"));
        params.add(new BasicNameValuePair("un", vippieId));
        params.add(new BasicNameValuePair("up", password));
        params.add(new BasicNameValuePair("em", mail));
        params.add(new BasicNameValuePair("code", "-3"));
        
        return params;
    }

    public void loginAsync(String u, String p, String countryCode) {
        Thread loginThread = new LoginByIdTask(this, u, p, countryCode);
        loginThread.start();
    }

    protected void handleLoginResponse(String response, String vippieId, String password, String countryCode) {
        try {
            // A reply that is not JSON, or that lacks "l" or "p", throws JSONException; it is only
            // logged, so no outcome callback runs but onEnd still does.
            JSONObject jObject = new JSONObject(response);
            String l = jObject.getString("l");
            String p = jObject.getString("p");
            // Both values must be non-empty; the server's l and p are forwarded together with the
            // caller's countryCode and id.
            if (!"".equals(l) && !"".equals(p)) {
                // login is succeded 
                this.callback.onSuccess(l, p, countryCode, vippieId);
            } else {
                // error - possibly wrong password or id
                this.callback.onWrongUserPass();
            }
        } catch (JSONException e) {
            com.voipswitch.util.Logger.error("Registration Activity login id: error or not a JsonObject " + response, e);
        }
        this.callback.onEnd();
    }
    
    protected void handleLoginErrorCode(String responseString, String vippieId, String password, String countryCode) {
        int errorCode = 0;
        try {
            errorCode = Integer.parseInt(responseString);
            com.voipswitch.util.Logger.debug("RegistrationActivityId: register response code " + responseString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Codes 400 and 406 share onWrongUserPass through fall-through; 0 from an unparsable reply
        // takes the default branch.
        switch (errorCode) {
            // 1 -> successfuly logon            
            case 1:
                this.callback.onSecondaryAction();
                break;
                
            // yanlis sifre daxil olundugunu bildirir
            case 400:
                // Logon failure: user name or password is incorrect 
            case 406:
                this.callback.onWrongUserPass();
                break;
                
            // hesab enter gozlemede olur
            case 445:
                this.callback.onAuthorizing();
                break;
                
            // istifadechi legv edib (email    gonderilmesi ve aktivuye kodun daxil edilmesi basa catmayib)
            case 451:
                // user cancel forgotten password 
                // or                            
                // user still did not send forgotten-password request
                this.callback.onCancelled();
                break;

            default:
                // in error case
                this.callback.onAction();
        }
        this.callback.onEnd();
    }
    
    protected List<NameValuePair> buildLoginParams(String vippieId, String password) {
        // Only the name and password are sent, without the "os" field that registration includes.
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        
        params.add(new BasicNameValuePair("un", vippieId));
        params.add(new BasicNameValuePair("up", password));
        
        return params;
    }
}
