package com.calrero.sip;

/**
 * A group chat event carried in a SIP message: its kind, the members it names and when it
 * happened.
 */
public class SipNotification {

	private final SipRequestType requestType;
	private final String[] members;
	private final long timestamp;

	public SipNotification(SipRequestType requestType, String[] members, long timestamp) {
		this.requestType = requestType;
		this.members = members;
		this.timestamp = timestamp;
	}

	public SipRequestType getRequestType() {
		return requestType;
	}

	public String[] getMembers() {
		return members;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
