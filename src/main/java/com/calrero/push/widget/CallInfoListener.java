package com.calrero.push.widget;

/**
 * Receives the accept, reject and block taps from PushCallInfoContent.
 */
public interface CallInfoListener {
	public void onAccept(String address, String displayName);
	public void onReject(String address, String displayName);
	public void onBlock(String address, String displayName);
}
