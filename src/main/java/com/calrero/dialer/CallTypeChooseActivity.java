/*
 * Shows a two-item list that lets the user call a number either over VoIP or through the
 * configured call-through number. onCreate reads the number from the intent, strips the sip:
 * prefix and sets the title, and the position picked in the list decides which call path runs. The
 * activity finishes itself whenever it is stopped.
 */
package com.calrero.dialer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrero.BaseActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.settings.AppSettings;
import com.voipswitch.contacts.ContactInfo;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

public class CallTypeChooseActivity extends BaseActivity {

	private String number;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		number = getIntent().getStringExtra("EXTRA_NUMBER");
		
		// Without a number there is nothing to call, so the activity ends before any content is
		// set.
		if(number == null) {
			finish();
		} else {
			number = number.replace("sip:", "");
			setContentView(R.layout.native_callmode_dialog);
			title = (TextView) findViewById(R.id.dialog_title);
			ContactInfo info = VippieApplication.getContactStore().lookup(number, false);
			// Two fixed numbers get fixed titles, and any other number is titled with the display
			// name resolved from the contact lookup.
			if (number.equals("181")) {
				title.setText("CSR");
			} else if (number.equals("123")) {
				title.setText("Top up");
			} else {
				title.setText(VippieApplication.resolveDisplayName(info, number));
			}
			setListAdapter(buildChoices());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		finish();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		switch(position) {
		case 0:
			callVoip();
			break;
		case 1:
			callThroughNumber();
			break;
		}
	}
	
	private void callVoip() {
		 SipUri uri = SipUri.parse(number);
		 VippieApplication.setForceSipCall(true); //force sipcall
		 VippieApplication.handleUri(this, uri, 1);
		 uri.close();
	}

	
	private void callThroughNumber(){
		number = number.replace("sip:", "");
		String callThruNumber = AppSettings.getInstance().getCallThroughNumber();
		Logger.debug("Callthrunumber: " + callThruNumber);
		if(callThruNumber == null || callThruNumber.equals("")) {
			Context context = getApplicationContext();
			Toast.makeText(context, context.getString(R.string.error_configure_call_thru), Toast.LENGTH_LONG).show();
		} else {
			VippieApplication.setNumberMarker(callThruNumber);
			// Dials the call-through number, a comma and then the target, so "5550" and "42" give
			// "5550,42"; in dial strings a comma is a pause.
			VippieApplication.dialNumber(String.format("%s,%s", callThruNumber, number));
		}
	}
	
	private ListAdapter buildChoices() {
		String[] strings = {
				getString(R.string.call_voip),
				getString(R.string.call_thru)
		};
		
		return new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, strings);
	}
}
