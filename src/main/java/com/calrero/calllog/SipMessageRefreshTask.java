/*
 * Redraws the fragment's list rows after a SIP call event.
 */
package com.calrero.calllog;

class SipMessageRefreshTask implements Runnable {
	final CallsLogSipListener owner;

	SipMessageRefreshTask(CallsLogSipListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.adapter.notifyDataSetChanged();
	}
}
