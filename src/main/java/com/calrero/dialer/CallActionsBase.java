package com.calrero.dialer;

import android.view.View;

import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipService;

/**
 * A block of call-row buttons: update(Call) shows the subclass's views and binds them to the call
 * when the subclass can act on it, and hides them otherwise.
 */
abstract class CallActionsBase {
	private final SipAccount sipAccount;
	private final SipService sipService;
	private View[] views;

	CallActionsBase(SipAccount sipAccount, SipService sipService) {
		this.sipAccount = sipAccount;
		this.sipService = sipService;
	}

	protected abstract View[] findViews();

	protected abstract boolean canShowControls(Call call);

	protected abstract void bindListeners(Call call);

	final SipAccount getSipAccount() {
		return sipAccount;
	}

	final SipService getSipService() {
		return sipService;
	}

	void update(Call call) {
		if (views == null) {
			views = findViews();
		}
		boolean show = call != null && canShowControls(call);
		for (View view : views) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (show) {
			bindListeners(call);
		}
	}
}
