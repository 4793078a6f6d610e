/*
 * Robolectric tests of ContactInfoActivity: a phone contact whose number belongs to an account on
 * the server replacement, and the call rate of a contact's number. A fresh server is started
 * before each test and stopped after it. The fake contacts provider is installed so that contacts
 * made with ContactPickerLauncherTest.addContact reach the app.
 */
package com.calrero.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.TestUser;
import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.calllog.CallLogStore;
import com.calrero.server.AppServer;
import com.calrero.tabs.TabsFragmentActivity;
import com.voipswitch.sip.SipUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so accounts made in one test are not seen by the next.
        server = TestServer.start();
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneContactOfAnAppUserNamesItsLoginAndGetsTheFreeActionsAndCallsAfterAnAdd() throws Exception {
        // An account with country 44 owns Anna's number; its login is the name the app should map
        // to Anna.
        final String login = server.addAccount("44", "447700900555", 0)[0];
        // The app's own user is a second account with a zero balance, so the app has a signed-in
        // user.
        TestUser.signIn(server, 0);
        long id = ContactPickerLauncherTest.addContact("Anna", "+447700900555");
        TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactPickerLauncher) {
                // Delivers RESULT_OK with no data to the contacts fragment, as on return from the
                // system's contact editor; the wait below then expects the app to name the login
                // Anna.
                f.onActivityResult(0, Activity.RESULT_OK, null); // back from the system's contact editor
            }
        }
        // The clock moves 300 ms each round so the app's delayed tasks run; the assert after the
        // call is added catches a timeout.
        TestUser.waitFor(300, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Anna".equals(VippieApplication.getContactName(login));
            }
        });
        // An incoming call, type 0, from the login, to be listed under the contact's calls tab.
        CallLogStore.getInstance().addCall(SipUri.create(login, "127.0.0.1", login, ""), 0, 10, new Date());
        assertEquals("Anna", VippieApplication.getContactName(login)); // the call screen's name
        Intent intent = new Intent(VippieApplication.getAppContext(), ContactInfoActivity.class).putExtra("EXTRA_CONTACT_ID", id);
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        // The details show the free actions because the contact's number belongs to an app user.
        assertEquals(View.VISIBLE, info.findViewById(R.id.contact_info_sip_actions).getVisibility());
        info.findViewById(R.id.contact_info_tab_calls).performClick();
        assertEquals(1, ((ListView) info.findViewById(R.id.contact_info_incoming)).getAdapter().getCount());
    }

    @Test
    public void callRateOfANumberIsShownOnRequest() throws Exception {
        long id = ContactPickerLauncherTest.addContact("Anna", "+48600700800");
        Intent intent = new Intent(VippieApplication.getAppContext(), ContactInfoActivity.class).putExtra("EXTRA_CONTACT_ID", id);
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        final ListView numbers = (ListView) info.findViewById(R.id.contact_info_numbers);
        // Takes the first number's row from the adapter directly; the list itself is never laid
        // out.
        final View row = numbers.getAdapter().getView(0, null, numbers);
        row.findViewById(R.id.call_checkrate_check).performClick();
        final TextView[] shown = new TextView[1];
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Binds the first item again into the same row each round, so the row shows what
                // the adapter holds once the rate has arrived.
                shown[0] = (TextView) numbers.getAdapter().getView(0, row, numbers).findViewById(R.id.call_rate);
                return shown[0].getVisibility() == View.VISIBLE;
            }
        });
        TextView rate = shown[0];
        assertEquals(View.VISIBLE, rate.getVisibility());
        // The rate is shown with a dollar sign and three decimals.
        assertEquals("$0.020", rate.getText().toString());
    }
}
