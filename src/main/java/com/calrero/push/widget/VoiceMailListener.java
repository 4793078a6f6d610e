/*
 * Actions the voice mail view hands to its host: playing a message, calling the sender or sending
 * an SMS.
 */
package com.calrero.push.widget;

public interface VoiceMailListener {
	
	public void playVoiceMail(int messageIndex, String callerName);
	public void call(String login, String displayName);
	public void sendSms(String login, String displayName);
	
}
