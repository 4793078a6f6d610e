/*
 * Receives Dialpad callbacks for DialerFragment. Number changes toggle the icons through handler
 * messages 7 and 9. The call button runs callFromDialpad, and closing the dialpad runs
 * onDialpadCleared. Rate results and hint openings become messages 2 and 1 to the
 * SearchingDialog's handler, timed so they arrive no sooner than 2500 ms after the fragment's
 * lastCallTime.
 */
package com.calrero.dialer;

import android.os.Message;

import com.calrero.R;
import com.calrero.dialer.widget.DialpadCallback;
import com.calrero.features.rates.RateInfo;

class DialpadListener2 implements DialpadCallback {
    final DialerFragment fragment;

    DialpadListener2(DialerFragment caller) {
        fragment = caller;
    }

    @Override
    public void onNumberChanged(String num, int changeType) {
        // A non-empty number shows the icons (7), and an empty one hides them (9).
        if (num.length() > 0)
            fragment.handler.sendEmptyMessage(7);
        else
            fragment.handler.sendEmptyMessage(9);
    }

    @Override
    public void onVoicemailRequested() {
    }

    @Override
    public void onDialpadClosed() {
        fragment.onDialpadCleared();
    }

    @Override
    public void onButtonPressed(int id) {
        // Only the call button id is acted on, and other ids are ignored.
        switch (id) {
            case R.id.dialpad_btn_dialer_call:
                fragment.callFromDialpad();
                break;
        }

    }

    @Override
    public void onCheckrateReceived(RateInfo info) {
        if (fragment.callPopup != null) {
            // The rate is shown with a "$" prefix and the rate suffix.
            String body = String.format(fragment.getString(R.string.dialer_msg_number_non_vippie), fragment.getString(R.string.app_name), "$" + info.rate, fragment.getResources().getString(R.string.dialpad_rate_suffix));
            Message msg = new Message();
            msg.what = 2;
            msg.obj = body;
            sendDelayedMessage(msg);
        }

    }

    @Override
    public void onHintVisibility(boolean open) {
        // Message 1 is queued only when the hint opens while the popup exists and is showing.
        if (open)
            if (fragment.callPopup != null)
                if (fragment.callPopup.isShowing()) {

                    Message msg = new Message();
                    msg.what = 1;
                    sendDelayedMessage(msg);
                }
    }

    /**
     * The delay is 2500 minus the ms elapsed since lastCallTime, clamped at zero. For example,
     * with 1000 ms elapsed the delay is 1500 ms, and with 3000 ms elapsed it is -500, so the
     * message is sent at once. If the popup is null or hidden, the message is dropped.
     */
    private void sendDelayedMessage(Message msg) {
        if (fragment.callPopup != null) {
            if (fragment.callPopup.isShowing()) {
                long timeSpan = System.currentTimeMillis() - fragment.lastCallTime;
                long delay = 2500 - timeSpan;
                fragment.callPopup.getHandler().sendMessageDelayed(msg, delay > 0 ? delay : 0);
            }
        }
    }
}
