/*
 * Tests ResourceProvider against a local test server by fetching a text for a key and language.
 * fetch uses a new provider for each call and waits up to 5 seconds for onResourceLoaded.
 */
package com.calrero.features.resource;

import static org.junit.Assert.assertEquals;

import com.calrero.TestServer;
import com.calrero.server.AppServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceProviderTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A text comes in the asked language; an unknown key (a status code answer) gives "". */
    @Test
    public void fetchesTextsInTheAskedLanguage() throws Exception {
        assertEquals("Willkommen! Ihr Konto ist bereit.", fetch("welcome", "de"));
        // An unknown key is answered with a status code rather than a text, and the provider
        // passes on "".
        assertEquals("", fetch("no_such_text", "en"));
    }

    /**
     * Returns null if no value arrives within 5 seconds, which makes the caller's assertEquals
     * fail instead of hanging.
     */
    private static String fetch(String key, String language) throws InterruptedException {
        final BlockingQueue<String> result = new LinkedBlockingQueue<String>();
        ResourceProvider provider = new ResourceProvider();
        provider.setListener(new ResourceListener() {
            public void onResourceLoaded(String value) {
                result.add(value);
            }
        });
        provider.fetchResource(key, language);
        return result.poll(5, TimeUnit.SECONDS);
    }
}
