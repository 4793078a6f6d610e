/*
 * Checks, under Robolectric, that after a user signs in against the server replacement, the
 * driver's start command leads the SIP manager to register. The server is stopped in finally
 * whatever the outcome.
 */
package com.calrero.tools;

import static org.junit.Assert.assertTrue;

import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.VippieApplication;
import com.calrero.server.AppServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start plays Android's part for the services that the app starts. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverTest {
    @Test
    public void aSignedInUsersEngineIsRegisteredOnceTheStartRunsTheAppsServices() throws Exception {
        AppServer server = TestServer.start();
        try {
            TestUser.signIn(server, "12125550199");
            // Driver output goes to an in-memory buffer that is never read, so the test prints
            // nothing.
            final AppDriver driver = new AppDriver(new PrintStream(new ByteArrayOutputStream()));
            driver.execute("start");

            assertTrue(TestUser.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Each poll first calls follow() on the driver, then reads the registration
                    // state; assertTrue fails if waitFor returns false.
                    driver.follow();
                    return VippieApplication.getSipManager().isRegistered();
                }
            }));
        } finally {
            server.stop();
        }
    }
}
