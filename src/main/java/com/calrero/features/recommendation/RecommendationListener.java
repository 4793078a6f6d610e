/*
 * Callbacks from the recommendation provider, invoked on its worker threads.
 */
package com.calrero.features.recommendation;

public interface RecommendationListener {
    void onUpgradeRequired(String value);
    void onRecommended(String title, String message);
    void onError(String message);
}
