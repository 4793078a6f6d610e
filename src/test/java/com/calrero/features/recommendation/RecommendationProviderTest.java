/*
 * Tests RecommendationProvider against a local test server. Its listener turns each callback into
 * a line in the heard queue. The tests poll that queue with a timeout because the answers arrive
 * on other threads. Submissions run on SubmitFieldThread instances, which awaitSubmissions joins
 * before the test goes on.
 */
package com.calrero.features.recommendation;

import static org.junit.Assert.assertEquals;

import com.calrero.TestServer;
import com.calrero.TestUser;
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
public class RecommendationProviderTest {
    private AppServer server;
    /**
     * Filled by the listener callbacks from background threads; poll with a timeout reads them in
     * order.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
    /**
     * JUnit makes a new test instance for each test, so every test gets its own provider and
     * queue.
     */
    private final RecommendationProvider provider = new RecommendationProvider();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        provider.setListener(new RecommendationListener() {
            public void onUpgradeRequired(String value) {
                heard.add("upgrade " + value);
            }

            public void onRecommended(String title, String message) {
                heard.add(title + ": " + message);
            }

            public void onError(String message) {
                heard.add("error " + message);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** One user recommends a friend's number; the friend, signing in, hears of it. */
    @Test
    public void aFriendHearsOfTheRecommendation() throws Exception {
        TestUser.signIn(server, "12025550101");
        provider.submitPhoneNumber("12025550102");
        // The submission must finish before the second user signs in; otherwise it could still be
        // in flight when the sign-in changes.
        awaitSubmissions();
        TestUser.signIn(server, "12025550102");
        provider.fetchRecommendations();
        assertEquals("Recommendation: 12025550101 recommended you", heard.poll(5, TimeUnit.SECONDS));
    }

    /** A number of under 7 digits is not sent; a repeated one comes back as the server's code. */
    @Test
    public void reportsTheServerCodeOfARepeatedNumber() throws Exception {
        TestUser.signIn(server, "12025550101");
        // "555123" has six digits, so the provider does not send it and no callback is heard.
        provider.submitPhoneNumber("555123");
        provider.submitPhoneNumber("12025550102");
        awaitSubmissions();
        provider.submitPhoneNumber("12025550102");
        // The second submission of the same number brings the server's 409 through onError.
        assertEquals("error 409", heard.poll(5, TimeUnit.SECONDS));
        // Neither the short number nor the first accepted submission added anything to the queue.
        assertEquals(0, heard.size());
    }

    /** Waits for the provider's submit threads to have their answer. */
    private static void awaitSubmissions() throws InterruptedException {
        // Scans every live thread for SubmitFieldThread and joins each one for at most 5 seconds;
        // threads that have already ended are not in the set.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SubmitFieldThread) {
                t.join(5000);
            }
        }
    }
}
