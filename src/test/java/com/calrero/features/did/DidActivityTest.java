/*
 * End-to-end Robolectric tests of DidActivity, run against a test server that is started before
 * each test and stopped after it. Each test signs a user in with a starting balance. The order
 * helper then waits for the area spinner to fill, taps order, checks the confirmation text,
 * confirms and returns the message of the next dialog. The first test follows a purchase through
 * the fall in balance, the new row in the number list and the removal of the number. The second
 * test checks the refusal when the balance is too low.
 */
package com.calrero.features.did;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DidActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void buysANumberInTheChosenAreaAndPaysTheSetupFee() throws Exception {
        // A balance of 12.5 leaves 9.5 after the $3.00 setup fee that the confirmation text
        // states.
        TestUser.signIn(server, 12.5);
        final DidActivity activity = Robolectric.buildActivity(DidActivity.class).setup().get();
        String message = order(activity);
        // The bought number must be 4930 followed by exactly seven digits.
        assertTrue(message, message.matches("The number has been bought 4930\\d{7}"));
        final BalanceProvider balance = VippieApplication.getFeatures().getBalanceProvider();
        // The balance can change after the result dialog is shown, so the test polls until the
        // amount reaches 9.5 before it checks the formatted text.
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return balance.getBalance() != null && balance.getBalance().amount == 9.5;
            }
        });
        assertEquals("$9.50", balance.getBalance().text);

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the success dialog is dismissed, the test waits for the list to show the one
        // bought number.
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.numbersList.getChildCount() == 1;
            }
        });
        assertEquals(1, activity.numbersList.getChildCount());
        assertEquals("Next payment", description(activity)); // active

        // Edit mode gives the row a row_edit control, and tapping it opens a confirmation dialog
        // for removing the number.
        activity.numbersAdapter.setEditable(true);
        activity.numbersList.getChildAt(0).findViewById(R.id.row_edit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal answer arrives later, so the test polls the latest alert's message until it
        // reads "The number has been removed".
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "The number has been removed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            }
        });
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After that dialog is dismissed, the row's description changes from "Next payment" to
        // "Expires".
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Expires".equals(description(activity));
            }
        });
        assertEquals("Expires", description(activity)); // cancelled, kept until its date
    }

    /**
     * Returns null while the list has no first row, so the polling checks that compare strings
     * with equals simply keep waiting.
     */
    private static String description(DidActivity activity) {
        View row = activity.numbersList.getChildAt(0);
        return row == null ? null : ((TextView) row.findViewById(R.id.row_description)).getText().toString();
    }

    @Test
    public void showsInsufficientFundsWhenTheBalanceCannotPay() throws Exception {
        // A balance of 1 is below the $3.00 setup fee, so the order must be refused.
        TestUser.signIn(server, 1);
        DidActivity activity = Robolectric.buildActivity(DidActivity.class).setup().get();
        assertEquals("Not enough credit to buy this number", order(activity));
    }

    /** Takes the first country, period and area offered, orders, confirms and returns the answer shown. */
    private static String order(DidActivity activity) throws Exception {
        // The spinner is filled from the server, so the test waits until its adapter has at least
        // one entry.
        final Spinner areas = (Spinner) activity.findViewById(R.id.area_spinner);
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return areas.getAdapter() != null && areas.getAdapter().getCount() > 0;
            }
        });
        // Running the pending main-thread work lets the spinner selections settle before the order
        // button reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.order).performClick();
        // The confirmation dialog is kept so the wait below can tell when a different dialog has
        // replaced it.
        final AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Calrero will order a number in Germany, area Berlin, for 1 month(s). Setup fee: $3.00. Continue?",
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The dialogs are compared by reference, so any new dialog after the confirmation
                // counts as the answer.
                return ShadowAlertDialog.getLatestDialog() != confirm;
            }
        });
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }
}
