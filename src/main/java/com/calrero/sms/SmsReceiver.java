/*
 * Broadcast receiver that turns incoming SMS PDUs into SmsMessage objects. When the first part's
 * sender ends with a configured suffix, it passes the whole array to each registered SmsListener,
 * in list order.
 */
package com.calrero.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SmsReceiver extends BroadcastReceiver {
	
	private List<SmsListener> listeners = new ArrayList<>();
	/**
	 * Sender filter; setting it to null makes every incoming SMS get dispatched.
	 */
	private String senderSuffix = "ExampleTel";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("SmsBroadcastReceiver: " + intent);
	    // Broadcasts with any other action are logged and otherwise ignored.
	    if (android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
	        Bundle bundle = intent.getExtras();
	        SmsMessage[] messages = null;
	        if (bundle != null) {
	            Object[] pdus = (Object[]) bundle.get("pdus");
	            messages = new SmsMessage[pdus.length];
	            for (int i = 0; i < pdus.length; i++) {
	                // Each PDU becomes one message part; a long SMS arrives as several parts in
	                // the same broadcast.
	                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
	            }
	            if (messages.length > 0) {
	            	String num = messages[0].getDisplayOriginatingAddress();
	                Logger.log(String.format(
	                		"SmsBroadcastReceiver: Message recieved for number %s : %s",num,
	                                messages[0].getMessageBody()));
	                
	                // Only the first part's sender is checked, after trimming whitespace: a sender
	                // ending in the suffix is dispatched, and any other is dropped.
	                if (senderSuffix==null || num.trim().endsWith(senderSuffix)){
	                	Logger.log(String.format("SmsBroadcastReceiver: Handling sms as activation code sms..."));
	                	
	                	dispatchMessages(context, messages);
	                }else{
	                	Logger.log(String.format("SmsBroadcastReceiver: Ignoring sms"));
	                }
	                
	            }
	        }
	    }
	}
	
	/**
	 * Listeners run synchronously, in insertion order, and one that throws stops the listeners
	 * after it.
	 */
	protected void dispatchMessages(Context context, SmsMessage[] messages){
		for (SmsListener listener:listeners){
			listener.onSmsReceived(messages);
		}
	}

}
