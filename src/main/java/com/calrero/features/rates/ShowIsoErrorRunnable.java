/*
 * Shows a long toast with the connection problem text when the code list can't be loaded; it is
 * posted through the loader's handler, so it runs on that handler's thread.
 */
package com.calrero.features.rates;

import android.widget.Toast;

import com.calrero.R;

class ShowIsoErrorRunnable implements Runnable {
    final BalanceLoader fetcher;

    ShowIsoErrorRunnable(BalanceLoader fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        Toast.makeText(fetcher.context, fetcher.context.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
    }
}
