/*
 * Worker thread that loads one resource text and passes it straight to the provider's listener,
 * which must be set first; a failure arrives as the empty string.
 */
package com.calrero.features.resource;

class FetchResourceThread extends Thread {
    final ResourceProvider provider;
    final String key;
    final String language;

    FetchResourceThread(ResourceProvider provider, String key, String language) {
        this.provider = provider;
        this.key = key;
        this.language = language;
    }

    @Override
    public void run() {
        String response = provider.requestResource(key, language);
        provider.listener.onResourceLoaded(response);
    }
}
