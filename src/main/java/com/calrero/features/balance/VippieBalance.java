/*
 * Fetches balance and bonus data from a web API on a background thread. REFRESH, or getBalance
 * while no reading exists, starts a VippieBalanceFetch. That thread hands the raw response to
 * parseResponse, which parses bonuses first and the balance second and notifies listeners after
 * each. The latest balance is written and read under lock so readers on other threads see the
 * stored value.
 */
package com.calrero.features.balance;

import com.calrero.features.balance.bonus.BonusInfo;
import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class VippieBalance implements BalanceProvider {

	/**
	 * Monitor guarding balance; boxing 0 gives the cached Integer instance.
	 */
	private final Integer lock = 0;
	private BalanceInfo balance = null;
    private BonusInfo bonus = new BonusInfo();
	private CopyOnWriteArraySet<BalanceListener> listeners = new CopyOnWriteArraySet<BalanceListener>();
	
	/* (non-Javadoc)
	 * @see com.calrero.features.balance.BalanceProvider#addListener(com.calrero.features.balance.BalanceListener)
	 */
	@Override
	public void addListener(BalanceListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/* (non-Javadoc)
	 * @see com.calrero.features.balance.BalanceProvider#removeListener(com.calrero.features.balance.BalanceListener)
	 */
	@Override
	public void removeListener(BalanceListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/* (non-Javadoc)
	 * @see com.calrero.features.balance.BalanceProvider#handleEvent(com.calrero.features.balance.BalanceEvent, java.lang.String[])
	 */
	@Override
	public void handleEvent(BalanceEvent event, String... parameters) {
		// ON_REGISTRATION falls through the switch and does nothing.
		switch (event) {
			case REFRESH:
				fetchBalance();
				break;
		}
	}
	
	private void fetchBalance() {
		VippieBalanceFetch f = new VippieBalanceFetch(this);
		f.start();
	}
	
	@Override
	public BalanceInfo getBalance() {
		// Returns at once with null on first use; the fetched value arrives later through
		// listeners. Each call made while balance is still null starts another fetch thread.
		if (balance == null) {
			fetchBalance();
		}
		synchronized (lock) {
			return balance;
		}
	}
	
	//webapi response holding both balance and bonus info
	void parseResponse(String response) {
		String data = response;
    	try {
    		Logger.debug("VippieBalance: "+data);
        	JSONObject root = new JSONObject(data);
        	// Bonus and balance are parsed independently: a bonus error does not block the balance
        	// update, and a missing balance key does not undo the bonus notification.
        	parseBonus(root);
        	parseBalance(root);
        }
        catch (JSONException e) {
        	Logger.error("VippieBalance error parsing webapi balance response", e);
        }
	}
	
	private void parseBalance(JSONObject root) {
    	// If any of bt, bv or bc is missing or of the wrong type, the whole update is skipped and
    	// the stored balance keeps its old value.
    	try {
    		String text = root.getString("bt");
    		double amount = root.getDouble("bv");
    		String currency = root.getString("bc");
        	BalanceInfo success = new BalanceInfo(text, amount, currency);
            
        	synchronized (lock) {
        		balance = success;
        	}
        	// Listeners are called outside the lock, so a slow listener does not block getBalance.
        	notifyListeners(success);
        }
        catch (JSONException e) {
        	Logger.error("VippieBalance error parsing balance response", e);
        }
	}
	
    private void parseBonus(JSONObject data) {
        try {
            bonus.parse(data);
            // Bonus listeners are notified on every successful parse, even if the list is
            // unchanged.
            notifyBonusListeners(bonus.getBonuses());
        } catch (JSONException e) {
            Logger.error("VippieBalance error parsing bonus info", e);
        }
    }
    
    private void notifyBonusListeners(CopyOnWriteArrayList list) {
        for (BalanceListener l : listeners) {
            l.onBonusChanged(list);
        }
    }

    private void notifyListeners(BalanceInfo b) {
		for (BalanceListener l : listeners) {
			l.onBalanceChanged(b);
		}
	}
	
}
