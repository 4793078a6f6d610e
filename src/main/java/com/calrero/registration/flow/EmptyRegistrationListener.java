/*
 * No-op RegistrationListener: every callback, from SMS and number errors to account activation,
 * authorization, feedback and dismissal, has an empty body, so any event delivered to it has no
 * effect. The handler given at construction is kept in a field.
 */
package com.calrero.registration.flow;

class EmptyRegistrationListener implements RegistrationListener {
    final RegistrationHandler handler;

    EmptyRegistrationListener(RegistrationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCallbackStarted() {

    }

    @Override
    public void onWrongNumberSmsSentError() {

    }

    @Override
    public void onBlacklistedNumberSmsSentError() {

    }

    @Override
    public void onApiErrorSmsSentError() {

    }

    @Override
    public void onTooManySmsRequests() {

    }

    @Override
    public void onAlreadyExistNumberError() {

    }

    @Override
    public void onAlreadyAssignedNumberError() {

    }

    @Override
    public void onAccountActivated(String login, String password, String countryCode, String phoneNumber) {

    }

    @Override
    public void onAccountActivationError() {

    }

    @Override
    public void onAccountAlreadyExists(String login, String password, String countryCode, String phoneNumber) {

    }

    @Override
    public void onBadlyDeactivatedAccount() {

    }

    @Override
    public void onRegistrationCompleted() {

    }

    @Override
    public void onTooManyAuthorizationAttempts() {

    }

    @Override
    public void onWrongAuthorizationCode() {

    }

    @Override
    public void onConnectionError() {

    }

    @Override
    public void onSmsPending() {

    }

    /**
     * The Boolean is not read, so a null state causes no unboxing here.
     */
    @Override
    public void onSmsState(Boolean state) {

    }

    @Override
    public void onCallbackIgnored() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onFeedbackSent(boolean success) {

    }
}
