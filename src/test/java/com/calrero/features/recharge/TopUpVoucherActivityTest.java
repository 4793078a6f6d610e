/*
 * Robolectric tests of voucher top-ups against a local test server, with a user signed in at a
 * balance of 12.5. Each attempt goes through send, which builds a fresh voucher screen, types the
 * code, clicks send and waits for a new dialog to appear. The server issues the codes and can be
 * switched to another signing secret, or stopped, to produce each kind of answer.
 */
package com.calrero.features.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.TestUser;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.server.AppServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopUpVoucherActivityTest {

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
    public void aVoucherFromTheRechargeScreenRaisesTheBalance() throws Exception {
        AccountFragmentActivity account = Robolectric.buildActivity(AccountFragmentActivity.class).setup().get();
        // The web payments row on the account screen is the way into the voucher screen.
        account.findViewById(R.id.row_web_payments).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(TopUpVoucherActivity.class.getName(), next.getComponent().getClassName());

        // A 10 USD voucher on a 12.5 balance should bring the balance provider to 22.5.
        assertEquals("Voucher accepted: 10.00 USD added", send(next, server.issueVoucher(10)));
        final BalanceProvider balance = VippieApplication.getFeatures().getBalanceProvider();
        // The balance provider refreshes in the background after the voucher is accepted, so the
        // test polls until the amount reaches 22.5.
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return balance.getBalance() != null && balance.getBalance().amount == 22.5;
            }
        });
        assertEquals("$22.50", balance.getBalance().text);
    }

    @Test
    public void showsTheServiceMessageOfARefusedCode() throws Exception {
        String code = server.issueVoucher(5);
        Intent intent = new Intent(VippieApplication.getAppContext(), TopUpVoucherActivity.class);
        assertEquals("Voucher accepted: 5.00 USD added", send(intent, code));
        // The same code is sent a second time and is refused as already used.
        assertEquals("Invalid or used voucher code", send(intent, code));
        // A voucher issued after the server's secret is changed is answered with "Invalid
        // signature".
        server.setSigningSecret("another key");
        assertEquals("Invalid signature", send(intent, server.issueVoucher(5)));
        // With the server stopped, the request fails and the dialog shows the app's own
        // connection-problem string instead of a server message.
        server.stop();
        assertEquals(VippieApplication.getAppContext().getString(R.string.registration_problem_with_internet_connection),
                send(intent, server.issueVoucher(5)));
    }

    /** Types the code on a new voucher screen, sends it and returns the message the dialog shows. */
    private static String send(Intent intent, String code) throws Exception {
        TopUpVoucherActivity activity = Robolectric.buildActivity(TopUpVoucherActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.voucher_code)).setText(code);
        // The dialog that is current before the click is kept, so the wait ends only when a
        // different dialog has been shown.
        final Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.voucher_send).performClick();
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        // The answer text is read from the dialog's response_mgs view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.response_mgs)).getText().toString();
    }
}
