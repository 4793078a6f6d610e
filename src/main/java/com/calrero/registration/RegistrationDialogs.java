/*
 * Builds the registration flow's dialogs as static factories. Each factory creates a
 * RegistrationDialog or MessageDialog, inflates or sets its content, and wires DialogCallback
 * handlers to buttons or views. Nothing is shown here; callers receive the configured dialog and
 * decide when to display it. Most message dialogs format a string resource with the app name and
 * render it as HTML; the activation-by-email dialog sets plain text through setMessageText.
 */
package com.calrero.registration;

import android.app.Activity;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.dialer.FeedbackActivity;
import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.MessageDialog;
import com.calrero.ui.dialog.RegistrationDialog;

public class RegistrationDialogs {
    /**
     * Clicking the support email label, not a button, calls callback.onConfirm with the dialog and
     * no values; the right button is hidden.
     */
    public static RegistrationDialog createNumberHelpDialog(Activity context, DialogCallback callback) {
        RegistrationDialog dialog = new RegistrationDialog(context);
        
        TextView view = (TextView)dialog.inflateContent(R.layout.registration_dialog_number_register_help)
            .findViewById(R.id.registration_dialog_support_email);
        view.setOnClickListener(new DialogClickListener(callback, dialog));
        
        dialog.setRightButtonVisible(false);
        return dialog;
    }
    
    public static RegistrationDialog createSmsAskDialog(Activity context, String smsNumber, DialogCallback callback) {
        RegistrationDialog dialog = new RegistrationDialog(context);
        
        TextView view = (TextView)dialog.inflateContent(R.layout.registration_dialog_sms_ask).findViewById(R.id.registration_dialog_sms_number);
        // The number is displayed exactly as passed in.
        view.setText(smsNumber);
        
        dialog.setRightCallback(callback);
        return dialog;
    }
    
    public static RegistrationDialog createNoCodeDialog(Activity context, DialogCallback callback) {
        RegistrationDialog dialog = new RegistrationDialog(context);
        
        EditText view = (EditText)dialog.inflateContent(R.layout.registration_dialog_number_register_nocode)
            .findViewById(R.id.registration_dialog_nocode_email);
        // The email field is prefilled with the text of an EditText that FeedbackActivity builds
        // for this Activity; only its text is reused, not the view.
        EditText old = FeedbackActivity.createEmailEditText(context);
        view.setText(old.getText());
        
        // Wrapping callback in TextInputCallback means the OK handler receives the email field's
        // contents at the moment of confirming as its single value.
        dialog.setPositiveButton(context.getString(R.string.button_ok), -1,
                new TextInputCallback(view, callback));
        
        return dialog;
    }
    
    /**
     * Dialog asking for callback supplying a number.
     * 
     * @param number Number the dialog is asking to call.
     */
    public static RegistrationDialog createCallbackAskDialog(Activity context, String number, DialogCallback callback) {
        // Works like createSmsAskDialog: the number is displayed in the callback-ask layout and
        // the right button carries callback.
        RegistrationDialog dialog = new RegistrationDialog(context);
        
        TextView view = (TextView)dialog.inflateContent(R.layout.registration_dialog_callback_ask)
            .findViewById(R.id.registration_dialog_callback_number);
        view.setText(number);
        
        dialog.setRightCallback(callback);
        return dialog;
    }
    
    public static RegistrationDialog createLoginPasswordHintDialog(Activity context) {
        MessageDialog dialog = new MessageDialog(context);
        String app_name = context.getString(R.string.app_name);
        
        dialog.setMessage(Html.fromHtml(String.format(context.getString(R.string.registration_hint_login_password),
                app_name)));
        // This is the only hint dialog here that hides its title.
        dialog.setTitleVisible(false);
        
        return dialog;
    }
    
    public static RegistrationDialog createVippieIdLoginDialog(Activity context) {
        MessageDialog dialog = new MessageDialog(context);
        String app_name = context.getString(R.string.app_name);
        
        // The app name is passed twice; String.format ignores arguments the template does not
        // reference.
        dialog.setMessage(Html.fromHtml(String.format(context.getString(R.string.registration_hint_login_vippieid),
                app_name, app_name)));
        
        return dialog;
    }
    
    public static RegistrationDialog createRegisterMailHintDialog(Activity context) {
        MessageDialog dialog = new MessageDialog(context);
        
        // Rendered as HTML without any format arguments.
        dialog.setMessage(Html.fromHtml(context.getString(R.string.registration_hint_register_mail)));
        return dialog;
    }
    
    public static RegistrationDialog createRegisterPasswordDialog(Activity context) {
        MessageDialog dialog = new MessageDialog(context);
        String app_name = context.getString(R.string.app_name);
        
        // Context.getString with arguments formats the same way String.format does, so this
        // matches the other hints.
        dialog.setMessage(Html.fromHtml(context.getString(R.string.registration_hint_register_password,
                app_name, app_name)));
        return dialog;
    }
    
    public static RegistrationDialog createVippieIdHintDialog(Activity context) {
        MessageDialog dialog = new MessageDialog(context);
        String app_name = context.getString(R.string.app_name);
        
        dialog.setMessage(Html.fromHtml(String.format(context.getString(R.string.registration_hint_vippieid),
                app_name, app_name)));
        
        return dialog;
    }
    
    public static RegistrationDialog createActivationCodeDialog(Activity context) {
        MessageDialog dialog = new MessageDialog(context);
        String app_name = context.getString(R.string.app_name);
        
        dialog.setMessage(Html.fromHtml(String.format(context.getString(R.string.activation_hint_operation_code),
                app_name, app_name)));
        
        return dialog;
    }
    
    public static RegistrationDialog createActivationByEmailDialog(Activity context, DialogCallback callback) {
        MessageDialog dialog = new MessageDialog(context);
        
        // Set through setMessageText instead of being parsed with Html.fromHtml as the other
        // message dialogs are.
        dialog.setMessageText(String.format(context.getString(R.string.registration_activation_by_email),
                context.getString(R.string.app_name)));
        // Only the right button remains, labeled OK and bound to callback, so the user has a
        // single confirming choice.
        dialog.setRightButtonText(context.getString(R.string.button_ok));
        dialog.setRightButtonVisible(true);
        dialog.setLeftButtonVisible(false);
        
        dialog.setRightCallback(callback);
        return dialog;
    }
    
    public static RegistrationDialog createNumberHintDialog(Activity context) {
        MessageDialog dialog = new MessageDialog(context);
        String app_name = context.getString(R.string.app_name);
        
        dialog.setMessage(Html.fromHtml(String.format(context.getString(R.string.registration_hint_number),
                app_name, app_name)));
        
        return dialog;
    }
}
