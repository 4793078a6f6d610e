package com.calrero.dialer;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import com.calrero.BasePlainActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.messages.AttachmentsCallingFragment;
import com.calrero.messages.CallingFragment;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.CallController;
import com.voipswitch.sip.CallStateListener;
import com.voipswitch.sip.SipEvent;
import com.voipswitch.sip.SipService;
import com.voipswitch.sip.SipUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the call screen: follows the engine's call list (callList, activeCall) on the UI thread,
 * turns each change into the onCall* hooks, and holds the proximity sensor while a call is shown.
 */
public abstract class CallsManager extends BasePlainActivity {

	private static boolean active;

	final List<Call> callList = new ArrayList<Call>();
	Call activeCall;
	boolean firstUpdate = true;
	/**
	 * Single-call mode shows the list panel with only the selected call.
	 */
	protected boolean singleCall;

	private final Handler callsHandler = new Handler();
	private final Map<Integer, Call> knownCalls = new HashMap<Integer, Call>();
	private final Map<Integer, Integer> knownStates = new HashMap<Integer, Integer>();
	private Call lastActive;
	private ProximitySensorManager proximity;

	private final CallStateListener callsListener = new CallStateListener() {
		@Override
		public void onCallsChanged(Call[] calls, Call active) {
			// The engine reports from its own thread.
			callsHandler.post(new CallsUpdateRunnable(CallsManager.this, calls, active));
		}
	};

	/**
	 * True while the call screen is in front.
	 */
	public static boolean isActive() {
		return active;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		proximity = new ProximitySensorManager(this);
		VippieApplication.getSipManager().getCallsManager().addListener(callsListener);
		onCallsReady();
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
	}

	@Override
	protected void onDestroy() {
		VippieApplication.getSipManager().getCallsManager().removeListener(callsListener);
		callsHandler.removeCallbacksAndMessages(null);
		proximity.setProximityHeld(false);
		onCallsRelease();
		super.onDestroy();
	}

	/**
	 * Chat with the active call's other party during the call, with or without an attachment.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (activeCall != null && item.getItemId() == R.id.calling_menu_message) {
			startActivity(CallingFragment.createIntent(this, activeCall.getRemoteUri()));
			return true;
		}
		if (activeCall != null && item.getItemId() == R.id.calling_menu_attach) {
			startActivity(AttachmentsCallingFragment.createIntent(this, activeCall.getRemoteUri()));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called once the screen listens to the engine's calls.
	 */
	protected abstract void onCallsReady();

	/**
	 * Called when the screen stops listening to the engine's calls.
	 */
	protected abstract void onCallsRelease();

	final void initCalls(Call[] calls, Call active) {
		initCallViews();
		onCallsSet(calls, active);
	}

	/**
	 * Compares the new list with the last one by call id: new calls are added, missing ones removed
	 * (and ended), a changed state is reported, and so is a new active call.
	 */
	final void updateCalls(Call[] calls, Call active) {
		Map<Integer, Call> previous = new HashMap<Integer, Call>(knownCalls);
		knownCalls.clear();
		for (Call call : calls) {
			Integer id = Integer.valueOf(call.getId());
			Integer before = knownStates.get(id);
			knownCalls.put(id, call);
			knownStates.put(id, Integer.valueOf(call.getState()));
			if (previous.remove(id) == null) {
				onCallAdded(call);
			} else if (before.intValue() != call.getState()) {
				onCallStateChanged(call);
			}
			if ((before == null || before.intValue() != call.getState()) && call.isDisconnected()) {
				onCallEnded(call);
			}
		}
		for (Call gone : previous.values()) {
			knownStates.remove(Integer.valueOf(gone.getId()));
			onCallRemoved(gone);
			if (!gone.isDisconnected()) {
				onCallEnded(gone);
			}
		}
		if (active != null && (lastActive == null || active.getId() != lastActive.getId())) {
			onCallActivated(active);
		}
		lastActive = active;
		onCallsUpdated(calls, active);
	}

	protected void initCallViews() {
	}

	protected void onCallsSet(Call[] calls, Call active) {
	}

	protected void onCallsUpdated(Call[] calls, Call active) {
	}

	protected void onCallAdded(Call call) {
	}

	protected void onCallRemoved(Call call) {
	}

	protected void onCallActivated(Call call) {
	}

	protected void onCallHeld(Call call) {
	}

	protected void onCallEnded(Call call) {
	}

	protected void onCallStatusCode(Call call, int status) {
	}

	protected void onCallStatusText(Call call, String status) {
	}

	protected void onCallSelected(Call call) {
	}

	protected void onCallStateChanged(Call call) {
	}

	protected void onCallUriChanged(Call call, SipUri uri) {
	}

	protected void onCallReplaced(Call other, Call call) {
	}

	protected void onSipEvent(SipEvent event) {
	}

	protected void onSipEventFailed(SipEvent event) {
	}

	protected final Call getActiveCall() {
		return activeCall;
	}

	protected final int getCallCount() {
		return callList.size();
	}

	/**
	 * Calls besides the active one, e.g. a call on hold.
	 */
	protected final int getListCount() {
		int count = 0;
		for (Call call : callList) {
			if (call != activeCall) {
				count++;
			}
		}
		return count;
	}

	protected final SipService getSipService() {
		return VippieApplication.getSipManager().getSipService();
	}

	protected final CallController getCallController() {
		return VippieApplication.getSipManager().getCallController();
	}

	/**
	 * The title names the other party of the active call.
	 */
	protected final void updateTitle() {
		if (activeCall != null && activeCall.getRemoteUri() != null) {
			setTitle(VippieApplication.getContactName(activeCall.getRemoteUri().getUser()));
		}
	}

	/**
	 * A ringing call keeps the screen on to be answered.
	 */
	protected final void showCallPanel() {
		proximity.setProximityHeld(false);
	}

	/**
	 * During a call the proximity sensor turns the screen off at the ear.
	 */
	protected final void showCallList() {
		proximity.setProximityHeld(activeCall != null && !isFinishing());
	}
}
