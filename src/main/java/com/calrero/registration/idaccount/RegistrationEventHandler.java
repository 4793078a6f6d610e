/*
 * Receives registration events from RegistrationApi and turns them into UI work on the fragment.
 * Most events are wrapped in a small Runnable and passed to the fragment's uiHandler with a tag
 * naming the event. The progressDialog field is shared state: ShowProgressRunnable sets it on
 * start, and HideProgressRunnable cancels and clears it on end. Several events have empty bodies
 * and cause no UI change.
 */
package com.calrero.registration.idaccount;

import android.app.ProgressDialog;

class RegistrationEventHandler implements RegistrationEventListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.
    /**
     * Holds the dialog from the latest onStart. It is null before any start and after
     * HideProgressRunnable runs.
     */
    ProgressDialog progressDialog;

    RegistrationEventHandler(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.uiHandler.post(new ShowProgressRunnable(this), "onStart");
    }

    @Override
    public void onAuthorizing() {

    }

    @Override
    public void onEnd() {
        owner.uiHandler.post(new HideProgressRunnable(this), "onEnd");
    }

    @Override
    public void onSuccess(String vippieId, String password, String countryCode, String reqGeneratedHash) {

        // This is called directly, not posted, so reregister receives the thread that
        // onSuccess runs on. The empty last argument is passed as is.
        owner.reregister(vippieId, password, countryCode, reqGeneratedHash, "");
    }

    @Override
    public void onWrongUserPass() {
        owner.uiHandler.post(new WrongUserPassToast(this), "onWrongUserPass");
    }

    @Override
    public void onUsedVippieId(final String password) {
        // The password argument is not passed on. The toast is built only from string resources.
        owner.uiHandler.post(new UsedVippieIdToast(this), "onUsedVippieId");
    }

    @Override
    public void onUsedEmail(String email) {
        owner.uiHandler.post(new UsedEmailToast(this), "onUsedEmail");
    }

    @Override
    public void onWrongEmail(String email) {
        owner.uiHandler.post(new WrongEmailToast(this), "onWrongEmail");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onAction() {
        // onAction is the event that shows the connection error toast here, under the tag
        // onConnectionError.
        owner.uiHandler.post(new ConnectionErrorToast(this), "onConnectionError");
    }

    @Override
    public void onSecondaryAction() {

    }

    @Override
    public void onCancelled() {

    }

    public void onWaitingForActivation(final String email, final String password) {
        // Email and password travel into the runnable so the activation dialog's confirm and
        // cancel paths can reopen registration with them.
        owner.uiHandler.post(new WaitingForActivationRunnable(this, email, password), "onWaitingForActivation");
    }
}
