/*
 * Redraws the fragment's list rows after a SIP refresh event.
 */
package com.calrero.calllog;

class SipStateRefreshTask implements Runnable {
	final CallsLogSipListener owner;

	SipStateRefreshTask(CallsLogSipListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        owner.owner.adapter.notifyDataSetChanged();
	}
}
