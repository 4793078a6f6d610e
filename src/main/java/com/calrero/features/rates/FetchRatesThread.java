/*
 * Worker thread that fetches rates for one country code and hands the raw reply, which may be
 * null, to the loader's parser on this same thread.
 */
package com.calrero.features.rates;

class FetchRatesThread extends Thread {
    final BalanceLoader fetcher;
    final String isoCode;

    FetchRatesThread(BalanceLoader fetcher, String isoCode) {
        this.fetcher = fetcher;
        this.isoCode = isoCode;
    }

    @Override
    public void run() {
        String response = fetcher.requestRates(isoCode);
        fetcher.parseRates(response);
    }
}
