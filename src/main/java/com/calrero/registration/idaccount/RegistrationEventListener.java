/*
 * Callback contract for the events handed to RegistrationApi, adding start and end, success,
 * activation-wait and specific failure events to the base RegistrationListener.
 * RegistrationEventHandler implements it.
 */
package com.calrero.registration.idaccount;

import com.calrero.registration.RegistrationListener;

public interface RegistrationEventListener extends RegistrationListener {

    void onWaitingForActivation(String email, String password);
    void onAuthorizing();
    void onEnd();
    void onStart();
    void onSuccess(String vippieId, String password, String countryCode, String reqGeneratedHash);
    void onWrongUserPass();
    void onCancelled();
    void onUsedVippieId(final String password);
    void onUsedEmail(String email);
    void onWrongEmail(String email);
}
