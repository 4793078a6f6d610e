/*
 * Worker thread that posts an empty parameter list to the recommendation service and passes the
 * reply to the provider's parser, so any listener callback runs on this thread.
 */
package com.calrero.features.recommendation;

import java.util.ArrayList;

class FetchRecommendationsThread extends Thread {
    final RecommendationProvider provider;

    FetchRecommendationsThread(RecommendationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        ArrayList params = new ArrayList();
        String response = provider.sendRequest(params);
        provider.parseRecommendations(response);
    }
}
