/*
 * Callback contract for receiving the message parts of one incoming SMS broadcast.
 */
package com.calrero.sms;

import android.telephony.SmsMessage;

public interface SmsListener {
	void onSmsReceived(SmsMessage[] messages);
}
