/*
 * Worker thread that asks the rates service for the code list by sending getList as the country
 * code, then parses the reply on this thread.
 */
package com.calrero.features.rates;

class FetchIsoCodesThread extends Thread {
    final BalanceLoader fetcher;

    FetchIsoCodesThread(BalanceLoader fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        String isoCode = "getList";
        String response = fetcher.requestRates(isoCode);
        fetcher.parseIsoCodes(response);
    }
}
