/*
 * Picks a phone number by starting ContactsFragmentActivity in phone-number pick mode with request
 * code 10001. On the result, it copies the user part of the returned "uri" extra into the
 * inherited recipient field.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

public class PhoneNumberPicker extends BasePhoneNumberPicker {

    public PhoneNumberPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected void applyState(Bundle savedInstanceState) {
        final Intent intent = new Intent(activity, ContactsFragmentActivity.class);
        ContactPickerLauncher.applyModeToIntent(ContactPickMode.PICK_PHONE_NUMBER, intent);
        // A zero filter leaves the extra unset.
        if (numberTypesFilter != 0) {
            intent.putExtra("contact_number_types_filter", numberTypesFilter);
        }
        activity.startActivityForResult(intent, 10001);
    }

    @Override
    protected void handlePickedContact(Intent data) {
        Uri uri = (Uri) data.getParcelableExtra("uri");

        // Without a uri extra, the field keeps its text and only a warning is logged.
        if (uri != null) {
            recipientField.setText(uri.getUser());
        } else {
            Logger.warn("No uri in activity result!");
        }
    }


}
