/*
 * Signs in a test user with a balance of 12.5 before each test. The test then checks that the
 * dialpad's balance button shows that amount as a two-decimal dollar figure and that tapping it
 * opens the recharge account screen.
 */
package com.calrero.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.features.recharge.AccountFragmentActivity;
import com.calrero.server.AppServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialerBalanceTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestUser.signIn(server, 12.5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBalanceButtonShowsTheServersBalanceAndOpensRecharge() throws Exception {
        DialerFragmentActivity activity = Robolectric.buildActivity(DialerFragmentActivity.class).setup().get();
        final Button balance = (Button) activity.findViewById(R.id.dialpad_btn_balance);
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the end of the text is matched, so any label before the amount is ignored.
                return balance.getText().toString().endsWith("$12.50");
            }
        });
        // The current button text is the failure message, so a failing run shows what was
        // displayed.
        assertTrue(balance.getText().toString(), balance.getText().toString().endsWith("$12.50"));
        balance.performClick();
        // getNextStartedActivity returns the intent the click started, so its component names the
        // screen that was opened.
        assertEquals(AccountFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
