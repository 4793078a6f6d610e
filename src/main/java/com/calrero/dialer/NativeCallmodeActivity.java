/*
 * Shows a small dialog asking how to call the number passed in EXTRA_NUMBER: through the phone's
 * own dialer or as a SIP call placed by this app. The list has two rows whose positions match the
 * cases in onListItemClick, so their order in createListAdapter must stay in step with that
 * switch. Leaving the screen by stop or back clears the pending number in VippieApplication.
 */
package com.calrero.dialer;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.BaseActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.sip.SipUri;

public class NativeCallmodeActivity extends BaseActivity {

    private String number;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        number = getIntent().getStringExtra("EXTRA_NUMBER");
        // Without a number there is nothing to dial, so the activity closes before any layout is
        // set.
        if (number == null) {
            finish();
            return;
        }

        setContentView(R.layout.native_callmode_dialog);

        titleView = (TextView) findViewById(R.id.dialog_title);
        Contact contact = VippieApplication.getContactStore().getContact(number, false);

        titleView.setText(VippieApplication.resolveDisplayName(contact, number));

        ListAdapter listAdapter = createListAdapter();
        setListAdapter(listAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
        VippieApplication.clearPendingNumber();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VippieApplication.clearPendingNumber();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        switch (position) {
            case 0:
                openNativeDialer();
                finish();
                break;
            case 1:
                // Unlike position 0, this branch does not finish the activity itself.
                startSipCall();
                break;
        }
    }

    private void startSipCall() {
        // The number is rewritten as a SIP address, then routed and given its host before being
        // handed over; the steps run in this order because each works on the URI the previous one
        // returned.
        SipUri uri = SipUri.fromString(ContactUtils.toSipAddress(number));
        uri = VippieApplication.routeUri(uri);
        uri = VippieApplication.applyHostForUri(uri);
        VippieApplication.handleUri(this, uri, 1);
        uri.release();
    }

    private void openNativeDialer() {
        VippieApplication.dialNumber(number);
    }

    private ListAdapter createListAdapter() {
        String[] values = new String[]{getString(R.string.native_callmode_dialog_native), getString(R.string.app_name)};
        return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, values);
    }
}
