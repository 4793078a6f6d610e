package com.calrero.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.voipswitch.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered for SMS_RECEIVED while the number registration screen waits for its SMS: takes the
 * activation code out of the message and re-broadcasts it within the app as ACTIVATION_ACTION
 * with EXTRA_ACTIVATION_CODE.
 */
public class ActivationSmsReceiver extends BroadcastReceiver {

	public static final String ACTIVATION_ACTION = "com.calrero.activation.ACTIVATION_CODE";

	public static final String EXTRA_ACTIVATION_CODE = "activation_code";

	/** The code is the first group of exactly four digits, as the code field accepts. */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

	static String extractCode(String body) {
		if (body == null) {
			return null;
		}
		Matcher matcher = CODE.matcher(body);
		return matcher.find() ? matcher.group(1) : null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Object[] pdus = extras != null ? (Object[]) extras.get("pdus") : null;
		if (pdus == null) {
			return;
		}
		// The parts of a multipart SMS are joined before the code is looked for.
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		String code = extractCode(body.toString());
		Logger.debug("ActivationSmsReceiver: code found: " + (code != null));
		if (code != null) {
			Intent codeIntent = new Intent(ACTIVATION_ACTION);
			codeIntent.setPackage(context.getPackageName());
			codeIntent.putExtra(EXTRA_ACTIVATION_CODE, code);
			context.sendBroadcast(codeIntent);
		}
	}
}
