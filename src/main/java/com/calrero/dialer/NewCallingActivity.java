/*
 * Drives the in-call screen, switching between a single-call panel and a call list as the SIP
 * calls reported through CallsManager change. Both panels share the SIP manager's calls manager,
 * its call states and one avatar loader, and currentPanel tracks which of them is showing so
 * activity results reach it. Each call update finishes the screen when no calls remain, passes the
 * calls to both panels, then picks the content view, title and active-call display. A call
 * described by the launch intent's extras is shown on the single-call panel before any update
 * arrives, unless singleCall is set.
 */
package com.calrero.dialer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.AvatarLoader;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipEvent;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Arrays;

public class NewCallingActivity extends CallsManager {

    /**
     * Carries the CallStateRunnable posted from onCallSelected; the call panel is given the same
     * handler.
     */
    private Handler handler = new CallingHandler(this);

    private CallListAdapterHost callPanel;
    private ListPanel listPanel;
    private AvatarLoader contactsProvider = new ProfileImageLoader();
    /**
     * Null until updateContentView first runs, so activity results arriving earlier are dropped.
     */
    private CallSelector currentPanel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("NewCallingActivity: onCreate() ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_calling);

        // CONTACTS
        contactsProvider = new ProfileImageLoader();

        callPanel = new CallListAdapterHost(this, VippieApplication.getSipManager().getCallsManager(),
                VippieApplication.getSipManager().getCallStates(), contactsProvider, handler);

        listPanel = new ListPanel(this, VippieApplication.getSipManager().getCallsManager(),
                VippieApplication.getSipManager().getCallStates(),
                contactsProvider);

        initCallFromIntent();
    }


    @Override
    protected void onResume() {
        super.onResume();
        updateActiveCall();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentPanel != null)
            currentPanel.handleActivityResult(requestCode, resultCode, data);
    }

    private void initCallFromIntent() {
        Call call = readCallFromIntent(getIntent());
        // Skipped when singleCall is set; the panels then wait for onCallsUpdated.
        if (call != null && !singleCall) {

            Logger.debug("NewCallingActivity found initial call data uri: " + call.getUri());

            final Call[] calls = new Call[]{call};
            callPanel.setCalls(calls, call);
            callPanel.show();
        }
    }

    private Call readCallFromIntent(Intent intent) {
        Call result;
        SipUri uri = intent.getParcelableExtra("EXTRA_CALL_URI");
        if (uri == null) {
            result = null;
        } else {
            // Missing extras fall back to id -1, type 0, state 0 and no video; the URI alone
            // decides whether any call is built.
            int id = intent.getIntExtra("EXTRA_CALL_ID", -1);
            int type = intent.getIntExtra("EXTRA_CALL_TYPE", 0);
            int state = intent.getIntExtra("EXTRA_CALL_STATE", 0);
            boolean video = intent.getBooleanExtra("EXTRA_CALL_VIDEO", false);
            result = new CallData(uri, id, type, state, video);
        }
        return result;
    }


    /**
     * The ready and release hooks do nothing on this screen.
     */
    @Override
    protected void onCallsReady() { }

    @Override
    protected void onCallsRelease() { }

    @Override
    protected void onCallsSet(final Call[] calls, final Call active) {
        super.onCallsSet(calls, active);
    }

    @Override
    protected void onCallsUpdated(final Call[] calls, final Call active) {
        super.onCallsUpdated(calls, active);

        // Runs first, yet the panels below are still updated when it finishes the activity.
        finishIfNoCalls();

        Logger.info(String.format("NewCallingActivity onCallsUpdated " +
                " active:%s calls:%s", active, Arrays.toString(calls)));

        callPanel.setCalls(calls, active);
        listPanel.setCalls(calls, active);
        updateContentView();
        updateTitle();
        updateActiveCall();
    }

    private void updateActiveCall() {
        Call call = getActiveCall();
        // Only a call that is ringing and not yet established shows the call panel; an established
        // call, any other state, or no active call shows the list.
        if (call != null && call.isRinging() && !call.isEstablished())
            showCallPanel();
        else
            showCallList();
    }

    private void finishIfNoCalls() {
        if (getCallCount() == 0) {
            if (!isFinishing())
                finish();
            // Turns off the exit animation, and runs even if the activity was already finishing.
            overridePendingTransition(0, 0);
        }
    }

    private void updateContentView() {
        // For example, two calls in the list, or singleCall set, show the list panel; an empty
        // list with singleCall unset shows the single-call panel.
        if (getListCount() > 0 || singleCall) {
            Logger.info("NewCallingActivity content view: activeCall");
            callPanel.hide();
            listPanel.setSingleCall(singleCall);
            listPanel.show();
            currentPanel = listPanel;
        } else {
            Logger.info("NewCallingActivity content view: list");
            listPanel.hide();
            callPanel.show();
            currentPanel = callPanel;
        }
    }


    @Override
    protected void initCallViews() {
        super.initCallViews();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("CallingActivity onDestroy");
        try {
            // A failure to turn off audio is printed and ignored so that the panels, the avatar
            // loader and the call list are still cleaned up.
            getSipService().setAudioEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callPanel.clear();
        listPanel.clear();
        contactsProvider.shutdown();
        // Switching back to the call list happens after both panels are cleared and before the
        // base class tears down.
        showCallList();

        super.onDestroy();
        Logger.debug("CallingActivity: onDestroy finished");
    }


    @Override
    protected void onCallAdded(Call call) {
        super.onCallAdded(call);
    }

    @Override
    protected void onCallRemoved(Call call) {
        super.onCallRemoved(call);

    }

    @Override
    protected void onCallActivated(Call call) {
        super.onCallActivated(call);

    }

    @Override
    protected void onCallHeld(Call call) {
        super.onCallHeld(call);

    }

    @Override
    protected void onCallEnded(Call call) {
        super.onCallEnded(call);
        finishIfSimpleCall(call);
    }

    private void finishIfSimpleCall(final Call call) {
        // Only a disconnected SipCall with no calls left closes the screen; other Call types
        // ending do not.
        if ((SipCall.class.isInstance(call) && call.isDisconnected() && (getCallCount() == 0))) {
            if (!isFinishing())
                finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCallStatusCode(Call call, int status) {
        super.onCallStatusCode(call, status);
    }

    @Override
    protected void onCallStatusText(Call call, String status) {
        super.onCallStatusText(call, status);
    }

    @Override
    protected void onCallSelected(Call call) {
        super.onCallSelected(call);
        // Compared by reference, so only the exact active call object triggers the posted state
        // refresh.
        if (call == getActiveCall())
            handler.post(new CallStateRunnable(this, call));
    }

    @Override
    protected void onCallStateChanged(Call call) {
        super.onCallStateChanged(call);
    }

    @Override
    protected void onCallUriChanged(Call call, SipUri uri) {
        super.onCallUriChanged(call, uri);
        try {
            // Refresh errors are logged and not rethrown, so the URI change callback still
            // completes.
            getCallController().refreshCall(call);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected void onCallReplaced(Call other, Call call) {
        super.onCallReplaced(other, call);
    }

    @Override
    protected void onSipEvent(SipEvent event) {
        super.onSipEvent(event);
    }

    @Override
    protected void onSipEventFailed(SipEvent event) {
        super.onSipEventFailed(event);
    }

    // DIALOG
    private RemoteVideoOfferDialog dialog;

    final void showCallDialog(final Call call) {
        // Dismissing the previous dialog first keeps at most one video offer dialog open.
        if (dialog != null)
            dialog.dismiss();
        dialog = new RemoteVideoOfferDialog(this, call);
        // Audio is released before the dialog appears.
        getSipService().releaseAudio();
        dialog.show();
    }

    protected final void showCallInfo() {
        try {
            getCallController().showCallInfoDialog(getActiveCall());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calling, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The call info item is hidden every time the menu is prepared.
        menu.findItem(R.id.calling_menu_call_info).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The menu key opens the options menu and is consumed rather than passed on.
                openOptionsMenu();
                handled = true;
            break;

            default:
                handled = super.onKeyUp(keyCode, event);
            break;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.calling_menu_call_info:
                showCallStatus();
                handled = true;
            break;

            default:
                handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    private void showCallStatus() {
        String message = "";
        try {
            message = getCallController().getCallInfo(getActiveCall());
        } catch (SipException ex) { }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .show();
    }
}
