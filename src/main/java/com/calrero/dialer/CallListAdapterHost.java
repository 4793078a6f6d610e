package com.calrero.dialer;

import android.os.Handler;
import android.view.View;

import com.calrero.contacts.AvatarLoader;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipService;

/**
 * Call panel of the call screen: while shown, the call row of the screen's layout shows the
 * selected call (status, name, avatar and its buttons).
 */
class CallListAdapterHost extends CallSelector {
	final NewCallingActivity context;
	final AvatarLoader avatarLoader;
	/**
	 * Receives the loaded avatars on the UI thread.
	 */
	final Handler avatarListener;
	private final CallListItemBinder binder;

	CallListAdapterHost(NewCallingActivity context, SipAccount sipAccount, SipService sipService,
			AvatarLoader avatarLoader, Handler avatarListener) {
		this.context = context;
		this.avatarLoader = avatarLoader;
		this.avatarListener = avatarListener;
		this.binder = new CallListItemBinder(this, context, sipAccount, sipService);
	}

	@Override
	public void show() {
		super.show();
		bindCall();
	}

	@Override
	public void setCalls(Call[] calls, Call selectedCall) {
		super.setCalls(calls, selectedCall);
		if (isShown()) {
			bindCall();
		}
	}

	@Override
	public void clear() {
		super.setCalls(new Call[0], null);
	}

	/**
	 * The call the row shows; null shows nothing.
	 */
	protected Call getShownCall() {
		return getSelectedCall();
	}

	private void bindCall() {
		Call call = getShownCall();
		View row = context.findViewById(android.R.id.content);
		if (call != null && row != null) {
			binder.bindItem(call, row);
		}
	}
}
