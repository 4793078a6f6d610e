/*
 * Declares callbacks for an action, a secondary action, cancellation and dismissal.
 */
package com.calrero.registration;

public interface RegistrationListener {
    void onAction();

    void onSecondaryAction();

    void onCancel();

    void onDismiss();
}
