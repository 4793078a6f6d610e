/*
 * SIP listener that turns each account-info message into a text-only reading. It stores the
 * reading on the owning VpsBalance and pushes it to every observer. Status and error callbacks are
 * left empty.
 */
package com.calrero.features.balance;

import com.voipswitch.sip.SipClient;
import com.voipswitch.sip.SipListener;
import com.voipswitch.sip.SipStatus;

class VpsBalanceListener implements SipListener {

	final VpsBalance owner;
	
	VpsBalanceListener(VpsBalance owner) {
		this.owner = owner;
	}
	
	
    @Override
    public void onAccountInfo(SipClient sender, String accountInfo) {
        BalanceInfo balanceInfo = new BalanceInfo(accountInfo,-1,"");
        // Stored on the owner first, so observers calling getBalance during notification see the
        // new value.
        owner.balance = balanceInfo;
        for (BalanceListener l :  owner.listeners) {
        	l.onBalanceChanged(owner.balance);
        }
    }

    /**
     * Status changes and errors do not affect the balance.
     */
    @Override
    public void onStatus(SipClient sender, SipStatus status) {
    
    }
    @Override
    public void onError(SipClient sender, String error) {
    }

}
