/*
 * Reads the balance out of registration parameters instead of querying a service. REFRESH forces
 * an unregister and a restart of services, which leads to a new registration. ON_REGISTRATION
 * carries parameters that are scanned for a funds line; a match is formatted and pushed to every
 * listener. No reading is kept, so getBalance returns only a placeholder.
 */
package com.calrero.features.balance;

import com.calrero.VippieApplication;
import com.voipswitch.util.Logger;

import java.text.DecimalFormat;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortaBalance implements BalanceProvider {

    private CopyOnWriteArraySet<BalanceListener> listeners = new CopyOnWriteArraySet<BalanceListener>();
    /**
     * Matches text like "PortaBilling: available-funds:12.5 currency:USD", capturing 12.5 and USD;
     * the amount group takes any mix of digits and dots.
     */
    private static final Pattern BALANCE_PATTERN = Pattern.compile("PortaBilling:\\s+available-funds:([0-9\\.]+)\\s+currency:(\\S+)");
    
    /* (non-Javadoc)
     * @see com.calrero.features.balance.BalanceProvider#addListener(com.calrero.features.balance.BalanceListener)
     */
    @Override
    public void addListener(BalanceListener listener) {
        // Null listeners are ignored, and the set keeps one entry per listener even if it is added
        // twice.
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
        switch (event) {
            case REFRESH:
                Logger.debug("PortaBalance check() On finish Sip call: re-register action for retrieve balance");
                // Unregister comes before restart so that services come back up with a fresh
                // registration.
                VippieApplication.forceUnregister();
                VippieApplication.startServices();
                break;
            case ON_REGISTRATION:
                String clues = parseBalance(parameters);
                // When no parameter matches, listeners are not notified, but the null result is
                // still logged below.
                if (clues != null) {
                    BalanceInfo balanceInfo = new BalanceInfo(clues,-1,"");
                    notifyListeners(balanceInfo);
                }
                Logger.debug(String.format("PortaBalance check() Balance on registration results: %s", clues));
                break;
        }
    }

    private void notifyListeners(BalanceInfo b) {
        // Iterates a snapshot of the copy-on-write set, so listeners may add or remove themselves
        // during delivery.
        for (BalanceListener l : listeners) {
            l.onBalanceChanged(b);
        }
    }

    /**
     * Returns the first matching parameter as a two-decimal amount plus currency, or null when
     * none matches or the array is empty.
     */
    private String parseBalance(String[] parameters) {
        String clues = null;

        for (String p : parameters) {
                // Null entries are skipped rather than passed to the matcher.
                if (p == null) continue;
                Matcher m = BALANCE_PATTERN.matcher(p);
                if (m.find()) {
                    double available = 0;
                    try {
                        available = Double.parseDouble(m.group(1));
                    } catch (Exception ignore) {}
                    String currency = m.group(2);

                    // For example, 12.5 becomes "12.50 USD"; DecimalFormat rounds to two places
                    // and uses the default locale's decimal separator.
                    clues = String.format("%s %s", new DecimalFormat("0.00").format(available), currency);
                    break;
                }
            }
        return clues;
    }
    
    @Override
    public BalanceInfo getBalance() {
        // No reading is stored; callers get a placeholder with text "-1".
        return new BalanceInfo("-1",-1d,"");
    }
}
