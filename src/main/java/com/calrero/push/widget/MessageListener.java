/*
 * Actions a message notification view hands to its host: opening the message, a voice or video
 * call, sending a reply, and a click on the reply field.
 */
package com.calrero.push.widget;

public interface MessageListener {

	public void onMessageOpened(int messageKind, String displayName, String address);
	
	public void onCall(String login, String displayName);
	
	public void onVideoCall(String login, String displayName);
	
	public void onSendMessage(String login, String displayName, String text);

	void onBodyClicked();
	
}
