/*
 * Retry and close buttons for a call row, shown only for an outgoing call with a positive error
 * code. Retry hangs up, then dials the same URI in the same mode again; close only hangs up.
 * bindListeners uses the buttons found by findViews, so findViews must run first.
 */
package com.calrero.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.calrero.R;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipService;

class IncomingCallControls extends CallActionsBase {
	private View root;
	private ImageButton retryButton;
	private ImageButton closeButton;

	public IncomingCallControls(View root, SipAccount sipAccount, SipService sipService) {
		super(sipAccount, sipService);
		this.root = root;
	}

	@Override
	protected View[] findViews() {
		View state = root;
		
		// The retry button is the view with the call_incoming_accept id.
		retryButton = (ImageButton) state.findViewById(R.id.call_incoming_accept);

		closeButton = (ImageButton) state.findViewById(R.id.call_outgoing_close);

		return new View[]{retryButton, closeButton};
	}
	
	@Override
	protected boolean canShowControls(Call call) {
		return call.isOutgoing() && call.getErrorCode() > 0;
	}
	
	@Override
	protected void bindListeners(Call call) {
		retryButton.setOnClickListener(new RetryCallClickListener(this, call));
		closeButton.setOnClickListener(new CloseCallClickListener(this, call));
	}
}
