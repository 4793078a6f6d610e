/*
 * End-to-end Robolectric tests of buying plans, run against a test server that is started before
 * each test and stopped after it. The main test walks from the three-row plan list to the info
 * screen through the Intent the list starts. It buys the first plan, waits for the balance to drop
 * by the plan's price, and then reopens the list to check the new status. The other tests open the
 * USA plan directly through a hand-built Intent, then check the refusal for a low balance and the
 * toast shown when the server cannot be reached. The buy helper taps buy, confirms and returns the
 * next non-progress dialog's message.
 */
package com.calrero.features.plans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlansFragmentActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void buysAPlanFromTheListAndPaysFromTheBalance() throws Exception {
        TestUser.signIn(server, 12.5);
        PlansFragmentActivity plans = Robolectric.buildActivity(PlansFragmentActivity.class).setup().get();
        final ListView list = (ListView) plans.findViewById(android.R.id.list);
        // The rows come from the server, so the test waits until exactly three are shown.
        waitForRows(list, 3);
        assertEquals("Europe 300", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.plans_row_title)).getText().toString());
        // Clicking the first row starts the info screen, and its Intent is taken from the shadow
        // so the info activity can be built with the same extras.
        list.performItemClick(null, 0, 0);
        Intent info = shadowOf(plans).getNextStartedActivity();

        PlanInfoFragmentActivity activity = Robolectric.buildActivity(PlanInfoFragmentActivity.class, info).setup().get();
        // The info screen also loads three rows from the server before its price field is checked.
        waitForRows((ListView) activity.findViewById(android.R.id.list), 3);
        assertEquals("4.99$", ((TextView) activity.findViewById(R.id.plan_info_row_value)).getText().toString());
        assertEquals("Transaction has been accomplished", buy(activity));
        assertEquals("Active", ((TextView) activity.findViewById(R.id.plan_info_buynow_text)).getText().toString());
        final BalanceProvider balance = VippieApplication.getFeatures().getBalanceProvider();
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 12.5 minus the 4.99 price of the first plan gives 7.51, which the test waits for
                // because the balance changes after the purchase answer.
                return balance.getBalance() != null && balance.getBalance().amount == 7.51;
            }
        });
        assertEquals("$7.51", balance.getBalance().text);

        // A fresh plan list must reload from the server and show the bought plan as active, while
        // the second plan keeps its normal description.
        ListView after = (ListView) Robolectric.buildActivity(PlansFragmentActivity.class).setup().get().findViewById(android.R.id.list);
        waitForRows(after, 3);
        assertEquals("Active", description(after, 0));
        assertEquals("1000 minutes to the United States", description(after, 1));
    }

    /**
     * Builds the row view through the adapter with no recycled view, so it works even for rows the
     * ListView has not laid out.
     */
    private static String description(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.plans_row_description)).getText().toString();
    }

    @Test
    public void refusesAPlanTheBalanceCannotPay() throws Exception {
        TestUser.signIn(server, 1);
        // A balance of 1 cannot cover the 9.99 price given in usaPlan.
        assertEquals("Not enough credit for this plan", buy(usaPlan()));
    }

    @Test
    public void saysSoWhenTheServerCannotBeReached() throws Exception {
        TestUser.signIn(server, 20);
        PlanInfoFragmentActivity activity = usaPlan();
        // The app is pointed at a local address on port 1 just before buying, so the purchase
        // request cannot connect.
        TestServer.pointAt("http://127.0.0.1:1");
        activity.findViewById(R.id.plan_info_row_buy_click_receiver).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The failure is reported as a toast instead of a dialog, so the test waits for
                // any toast text.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(activity.getString(R.string.plan_info_cannot_connect_with_server), ShadowToast.getTextOfLatestToast());
    }

    private static PlanInfoFragmentActivity usaPlan() {
        // The extras stand in for what the plan list would pass, which lets a test open the USA
        // plan without loading the list.
        Intent info = new Intent(VippieApplication.getAppContext(), PlanInfoFragmentActivity.class)
                .putExtra("key_id", 2).putExtra("key_name", "USA 1000").putExtra("key_price", 9.99).putExtra("key_active", false);
        return Robolectric.buildActivity(PlanInfoFragmentActivity.class, info).setup().get();
    }

    /** Taps "buy", confirms and returns the message the screen answers with. */
    private static String buy(PlanInfoFragmentActivity activity) throws Exception {
        activity.findViewById(R.id.plan_info_row_buy_click_receiver).performClick();
        final AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                // A ProgressDialog is also an AlertDialog and appears while the request runs, so
                // it is skipped until the real answer dialog replaces the confirmation.
                return latest != confirm && !(latest instanceof ProgressDialog);
            }
        });
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * The row count must match exactly, so the wait does not end on a partly filled list.
     */
    private static void waitForRows(final ListView list, final int rows) throws Exception {
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }
}
