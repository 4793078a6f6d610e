/*
 * Worker thread that posts one field's t and v parameters and hands the reply, together with the
 * submitted value, to the provider's status handling on this thread.
 */
package com.calrero.features.recommendation;

import java.util.ArrayList;

class SubmitFieldThread extends Thread {
    final RecommendationProvider provider;
    final ArrayList params;
    final String data;

    SubmitFieldThread(RecommendationProvider provider, ArrayList params, String data) {
        this.provider = provider;
        this.params = params;
        this.data = data;
    }

    @Override
    public void run() {
        String response = provider.sendRequest(params);
        provider.handleSetResponse(response, data);
    }
}
