/*
 * Actions the social notification view hands to its host: a voice call, video call or SMS to a
 * login with its display name.
 */
package com.calrero.push.widget;

public interface SocialListener {
	public void call(String login, String displayName);
	public void videoCall(String login, String displayName);
	public void sendSms(String login, String displayName);
}
