/*
 * Snapshot of the four registration fields read by readForm, plus a validation result.
 */
package com.calrero.registration.idaccount;

class RegistrationForm {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    public final String userId;
    public final String password;
    public final String confirmPassword;
    public final String email;
    /**
     * valid means something only when checked is true. A form built with readForm(false) keeps
     * both false.
     */
    public boolean valid;
    public boolean checked;

    public RegistrationForm(RegistrationIdFragment owner, String userId, String password, String passwordConfirm, String email) {
        this.owner = owner;

        this.userId = userId;
        this.password = password;
        this.confirmPassword = passwordConfirm;
        this.email = email;
        valid = false;
        checked = false;
    }

    /**
     * Stores the result and marks the form checked in one step, so any validated form has checked
     * true.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
        this.checked = true;
    }
}
