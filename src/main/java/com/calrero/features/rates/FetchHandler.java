/*
 * Plain Handler that holds the loader; it runs posted Runnables and overrides no message handling.
 */
package com.calrero.features.rates;

import android.os.Handler;

class FetchHandler extends Handler {
    final BalanceLoader fetcher;

    FetchHandler(BalanceLoader fetcher) {
        this.fetcher = fetcher;
    }
}
