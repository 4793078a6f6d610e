/*
 * Looks up the call rate for a destination prefix and shows the destination, rate and duration.
 * The request goes through the contacts feature, and results come back through a listener that is
 * added in onCreate and removed in onDestroy. When the intent carries a prefix, the prefix input
 * and check button are hidden and the lookup starts at once; otherwise both stay visible.
 */
package com.calrero.dialer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.BasePlainActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.rates.CheckrateListener;
import com.calrero.features.contacts.ContactsFeature;
import com.calrero.settings.AppAccess;
import com.calrero.widget.Button;
import com.voipswitch.util.Logger;

/**
 * Activity for retrieving and showing destination rates
 * */
public class CheckrateActivity extends BasePlainActivity {

    String prefix;

    EditText prefixInput;

    TextView destinationView, rateView, durationView;
    private TextView titleView;

    private Button checkButton, cancelButton;
	private ContactsFeature rateChecker;
	private CheckrateListener rateCallback = new CheckrateResultListener(this);
	Handler handler = new CheckrateHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without the contacts feature there is nothing to run the lookup, so the activity closes.
		rateChecker = VippieApplication.getFeatures().getContactsFeature();
		if(rateChecker == null) {
			finish();
		} else {
			setContentView(R.layout.checkrate);
	    	
	    	prefix = getIntent().getStringExtra("EXTRA_PREFIX");
	    	
	    	titleView = (TextView)findViewById(R.id.checkrate_title);
	    	titleView.setText(R.string.checkrate_title);
	    	prefixInput = (EditText)findViewById(R.id.checkrate_prefix);
	        destinationView = (TextView)findViewById(R.id.checkrate_info_destination_value);
	        rateView = (TextView)findViewById(R.id.checkrate_info_rate_value);
	        durationView = (TextView)findViewById(R.id.checkrate_info_duration_value);
	        checkButton = (Button)findViewById(R.id.checkrate_btn_checkrate);
	        cancelButton = (Button)findViewById(R.id.checkrate_btn_cancel);
	        
	        checkButton.setOnClickListener(new CheckClickListener(this));
	        cancelButton.setOnClickListener(new FinishClickListener(this));
	        
	        // The listener is added before lookupRate runs below, so the result of the first
	        // request has a receiver.
	        rateChecker.addListener(rateCallback);
	        
	        if(null != prefix) {
	        	prefixInput.setVisibility(View.GONE);
	        	checkButton.setVisibility(View.GONE);
	        	lookupRate();
	        }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers an onCreate that finished early because no feature was found.
		if(null != rateChecker) {
			rateChecker.removeListener(rateCallback);
			rateChecker = null;
		}
	}
	
    protected final void lookupRate() {
        // A null or empty prefix makes the lookup do nothing and leaves the views as they are.
        if(null==prefix || prefix.length()==0) { return; }
        // Earlier results are cleared before the new request is sent.
        destinationView.setText(null);
        rateView.setText(null);
        durationView.setText(null);
        
        try {
        	AppAccess settings = VippieApplication.getSettings();
        	// Credentials come from the app settings; any exception is logged and the result views
        	// stay empty.
        	rateChecker.requestCheckrate(settings.getUsername(), settings.getPassword(), prefix);
        } catch (Exception e) {
        	Logger.logException(e);
        }
    }
}
