/*
 * Balance source fed by SIP account-state messages. A VpsBalanceListener is attached to the SIP
 * client when the first observer arrives and detached when the last one leaves. REFRESH asks the
 * client for account state, and the answer comes back through that listener, which stores it in
 * balance and notifies observers. The listeners and balance fields are package-private so the
 * listener can reach them.
 */
package com.calrero.features.balance;

import com.voipswitch.sip.SipClient;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipListener;
import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class VpsBalance implements BalanceProvider {

    private SipListener listener = new VpsBalanceListener(this);
    
    CopyOnWriteArraySet<BalanceListener> listeners = new CopyOnWriteArraySet<BalanceListener>();
    
    /**
     * Tracks whether the SIP listener is attached, so addListener attaches it only once however
     * many observers join.
     */
    private boolean registered = false;
    
    private SipClient sipClient;
	BalanceInfo balance = null;
    
    public VpsBalance(SipClient client) {
        sipClient = client;
        Logger.debug("VPSBalance: <init>");
    }
    
    @Override
    public void addListener(BalanceListener listener) {
        if (listener != null) {
            listeners.add(listener);
            // With a null SIP client, observers are kept but never receive SIP-driven readings.
            if (sipClient != null && !registered) {
                sipClient.addListener(this.listener);
                registered = true;
            }
        }
    }

    @Override
    public void removeListener(BalanceListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            // Detaches only after the last observer is removed, so no account messages are handled
            // while nobody listens.
            if (sipClient != null && registered && listeners.size() == 0) {
                sipClient.removeListener(this.listener);
                registered = false;
            }
        }
    }

    @Override
    public void handleEvent(BalanceEvent event, String... parameters) {
        switch (event) {
            case REFRESH:
                Logger.debug("VPSBalance check(): ask VPS for balance after call end");
                try {
                    if (sipClient != null) {
                        // The reply comes back asynchronously through VpsBalanceListener, not from
                        // this call; a null client makes REFRESH do nothing.
                        sipClient.requestAccountState();
                    }
                } catch (SipException ex) {
                    // Failures are only logged, and no reading is sent to listeners.
                    Logger.error("VPSBalance.check Problem with retrieving account state", ex);
                }
                break;
        }
    }
    
	@Override
	public BalanceInfo getBalance() {
		// Null until the first account-info message arrives.
		return balance;
	}
}
