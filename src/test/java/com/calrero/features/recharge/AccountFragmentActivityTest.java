/*
 * Robolectric tests of the account screen, run against a local test server that setUp starts and
 * tearDown stops for each test. A user is signed in with a balance of 12.5 before each test. Data
 * loads in the background, so each test polls with TestUser.waitFor until the views are filled,
 * then checks their text. Screens started by a click are read from the recorded next-started
 * intent rather than launched.
 */
package com.calrero.features.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.features.balance.bonus.BonusGetActivity;
import com.calrero.features.plans.PlansFragmentActivity;
import com.calrero.server.AppServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The 12.5 given here is what the screen later shows as "$12.50".
        TestUser.signIn(server, 12.5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheBalanceAndTheCallAndSmsRatesOfTheChosenCountry() throws Exception {
        AccountFragmentActivity activity = Robolectric.buildActivity(AccountFragmentActivity.class).setup().get();
        final Spinner countries = (Spinner) activity.findViewById(R.id.rates_country_spiner);
        final TextView balance = (TextView) activity.findViewById(R.id.recharge_balance);
        // The country list and the balance load asynchronously; the wait holds until the adapter
        // has its five countries and the balance text is formatted.
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return countries.getAdapter() != null && countries.getAdapter().getCount() == 5
                        && "$12.50".equals(balance.getText().toString());
            }
        });
        assertEquals("$12.50", balance.getText().toString());
        // Finds the spinner position whose rates label is "DE"; the loop has no upper bound, so it
        // depends on DE being among the labels.
        int de = 0;
        while (!"DE".equals(activity.ratesHelper.getLabel(de))) de++;
        countries.setSelection(de);
        final ViewGroup calls = (ViewGroup) activity.findViewById(R.id.rates_cr);
        // Choosing a country fills the call-rate rows only after the rates arrive, so the test
        // waits for the first child.
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return calls.getChildCount() > 0;
            }
        });
        // Germany has two call-rate rows, the first at $0.012; the SMS table is read at its second
        // row, $0.050.
        assertEquals(2, calls.getChildCount());
        assertEquals("Germany", ((TextView) calls.getChildAt(0).findViewById(R.id.rate_row_country)).getText().toString());
        assertEquals("$0.012", ((TextView) calls.getChildAt(0).findViewById(R.id.rate_row_rate)).getText().toString());
        ViewGroup sms = (ViewGroup) activity.findViewById(R.id.rates_sr);
        assertEquals("$0.050", ((TextView) sms.getChildAt(1).findViewById(R.id.rate_row_rate)).getText().toString());

        // Robolectric records the intent instead of opening PlansFragmentActivity, so the check
        // reads the component name of that recorded intent.
        activity.findViewById(R.id.row_plans).performClick();
        assertEquals(PlansFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A friend names this user as the one who told them about the app: Get more lists the free minutes. */
    @Test
    public void getMoreListsTheAccountsBonus() throws Exception {
        AccountFragmentActivity account = Robolectric.buildActivity(AccountFragmentActivity.class).setup().get();
        account.findViewById(R.id.row_get_more).performClick();
        // The intent the Get more row started is passed on to build BonusGetActivity, so the bonus
        // screen receives whatever extras the account screen put in it.
        BonusGetActivity bonuses = Robolectric.buildActivity(BonusGetActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        // The bonus list is the first child of the activity's content view.
        final ListView list = (ListView) ((ViewGroup) bonuses.findViewById(android.R.id.content)).getChildAt(0);
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // The row is built straight from the adapter, so the check does not wait on the ListView
        // laying out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome: free minutes", ((TextView) row.findViewById(R.id.bonus_min_desc)).getText().toString());
        assertEquals("10 left", ((TextView) row.findViewById(R.id.bonus_min_left)).getText().toString());
    }
}
