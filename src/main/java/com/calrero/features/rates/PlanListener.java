/*
 * Callbacks for the loader's results, invoked on its worker threads.
 */
package com.calrero.features.rates;

import java.util.Set;

public interface PlanListener {
    void onRatesLoaded(PlanData data);
    void onIsoListLoaded(Set<String> isoCodes);
}
