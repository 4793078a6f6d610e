/*
 * Robolectric tests of the call log tab and of the contact details screen it opens. Each test
 * writes calls straight into CallLogStore through addCall, opens TabsFragmentActivity on the call
 * log tab, and polls the list's adapter with waitForCount until the expected rows appear. Row
 * clicks and menu choices are driven by calling the list or the fragment directly. The intents
 * they start are read back from the activity's shadow, and details screens are then built from
 * those intents. Tests that need phone contacts first install TestContactsProvider under the
 * contacts authority.
 */
package com.calrero.calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactInfoActivity;
import com.calrero.contacts.ContactPickerLauncherTest;
import com.calrero.contacts.TestContactsProvider;
import com.calrero.contacts.addcontact.AddContactDialog;
import com.calrero.server.AppServer;
import com.calrero.tabs.TabType;
import com.calrero.tabs.TabsFragmentActivity;
import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.sip.SipUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CallsLogFragmentTest {

    @Test
    public void callLogTabListsCallsAndFiltersMissed() throws Exception {
        // The calls are added out of order of type but in order of time; the list shows the newest
        // first, and type 2 is the one the missed filter keeps.
        addCall("alice", 0, 1000);
        addCall("bob", 2, 2000);
        addCall("carol", 1, 3000);
        // The tab is opened only after the calls are stored, so its first load already sees all
        // three.
        CallsLogFragment fragment = openCallLogTab();
        ListView list = fragment.getListView();
        waitForCount(list, 3);
        fragment.getView().findViewById(R.id.call_log_filter_missed).performClick();
        // Only bob's call, the one of type 2, stays under the missed filter.
        waitForCount(list, 1);
        assertEquals("bob", entry(list, 0).getNumber());
        fragment.getView().findViewById(R.id.call_log_filter_in_out).performClick();
        // Switching back to the incoming and outgoing filter brings all three rows back, so the
        // filters do not stack.
        waitForCount(list, 3);
    }

    @Test
    public void repeatedCallsShowAsOneRowUnderTheContactName() throws Exception {
        // Installed before addContact, so both the test's inserts and the app's contact queries go
        // through the fake provider.
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        long anna = ContactPickerLauncherTest.addContact("Anna", "+48600700800");
        // The call's number has no plus while Anna's contact holds +48600700800; the asserts below
        // expect the two calls to merge into her row anyway.
        addCall("48600700800", 0, 1000);
        addCall("48600700800", 0, 2000);
        addCall("bob", 1, 3000);
        CallsLogFragment fragment = openCallLogTab();
        ListView list = fragment.getListView();
        // Rows are newest first: bob (time 3000) is row 0 and the two merged calls (times 1000 and
        // 2000) are row 1.
        waitForCount(list, 2);
        assertEquals("Anna", entry(list, 1).getName());
        assertEquals(2, entry(list, 1).getCount());
        View row = list.getAdapter().getView(1, null, list);
        // The row's name field shows the call count in brackets right after the contact name.
        assertEquals("Anna(2)", ((TextView) row.findViewById(R.id.calllog_row_name)).getText().toString());
        // The display name is the stored number with a leading plus added.
        assertEquals("+48600700800", entry(list, 1).getDisplayName());
        list.performItemClick(null, 1, 0);
        // A click on a known contact's row starts its details with the raw contact id that
        // addContact returned.
        assertEquals(anna, shadowOf(fragment.getActivity()).getNextStartedActivity().getLongExtra("EXTRA_CONTACT_ID", -1));
    }

    @Test
    public void tapOnCallOpensDetailsWithTheCallsOfThatRow() throws Exception {
        // The three calls from alice, of types 0, 2 and 1, merge into one row, and bob's newer
        // call takes row 0.
        addCall("alice", 0, 1000);
        addCall("alice", 2, 2000);
        addCall("alice", 1, 3000);
        addCall("bob", 0, 4000);
        CallsLogFragment fragment = openCallLogTab();
        ListView list = fragment.getListView();
        waitForCount(list, 2);
        list.performItemClick(null, 1, 0);
        Intent details = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // The details screen is built from the exact intent the click started, as Android would
        // build it.
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, details).setup().get();
        // Runs the tasks queued on the main looper before the lists are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Types 0 and 2 land in the incoming list and type 1 in the outgoing one, so the details
        // hold exactly the calls of the clicked row.
        assertEquals(2, ((ListView) info.findViewById(R.id.contact_info_incoming)).getAdapter().getCount());
        assertEquals(1, ((ListView) info.findViewById(R.id.contact_info_outgoing)).getAdapter().getCount());
    }

    @Test
    public void detailsOfAnAppUsersCallOfferTheFreeActionsAndOfAPhoneNumbersNone() throws Exception {
        // Row 0 is the newer call, from the login 1000002; row 1 is the plain phone number.
        addCall("4930123456", 2, 1000);
        addCall("1000002", 0, 2000);
        CallsLogFragment fragment = openCallLogTab();
        waitForCount(fragment.getListView(), 2);
        ContactInfoActivity info = openDetails(fragment, 0);
        assertEquals(View.VISIBLE, info.findViewById(R.id.contact_info_sip_actions).getVisibility());
        // The message action starts a screen that carries the row's login as EXTRA_LOGIN.
        info.findViewById(R.id.contact_info_sip_message).performClick();
        assertEquals("1000002", shadowOf(info).getNextStartedActivity().getStringExtra("EXTRA_LOGIN"));
        // A phone number's details keep the free actions hidden.
        assertEquals(View.GONE, openDetails(fragment, 1).findViewById(R.id.contact_info_sip_actions).getVisibility());
    }

    /**
     * Each call takes the next started intent off the activity's queue, so successive calls each
     * get the details of their own click.
     */
    private static ContactInfoActivity openDetails(CallsLogFragment fragment, int row) {
        fragment.getListView().performItemClick(null, row, 0);
        Intent details = shadowOf(fragment.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(ContactInfoActivity.class, details).setup().get();
    }

    @Test
    public void unknownNumberIsAddedToThePhoneBookFromTheMenu() throws Exception {
        addCall("48600700800", 0, 1000);
        CallsLogFragment fragment = addToPhoneBook();
        // Item 0 of the choice dialog makes a new contact; the insert intent gets the number with
        // a plus added.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // a new contact
        Intent insert = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("+48600700800", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void numberIsAddedToTheExistingContactPicked() throws Exception {
        addCall("48600700800", 0, 1000);
        CallsLogFragment fragment = addToPhoneBook();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // an existing contact
        Intent pick = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // The picked contact's id of 7 is made up; the edit intent is expected to carry this same
        // Uri.
        Uri picked = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // Feeds the pick result back to the activity as the system picker would, after which the
        // fragment starts the contact editor.
        shadowOf(fragment.getActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(picked, edit.getData());
        assertEquals("+48600700800", edit.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /** Long-press on the first row, then "Add to phone book". */
    private static CallsLogFragment addToPhoneBook() throws Exception {
        CallsLogFragment fragment = openCallLogTab();
        waitForCount(fragment.getListView(), 1);
        // Stands in for a long-press on row 0: the fragment reads the row position from this menu
        // info.
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
        // The overridden getMenuInfo hands the fragment the row position along with the item.
        fragment.onContextItemSelected(new RoboMenuItem(5) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        return fragment;
    }

    @Test
    public void appUserOfTheServerIsAddedToThePhoneBookUnderTheNameTyped() throws Exception {
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        // The server is used only to create an account and get its login, element 0 of the result;
        // it is stopped before the call log opens.
        AppServer server = TestServer.start();
        String login = server.addAccount("1", "12125550100", 0)[0];
        server.stop();
        addCall(login, 0, 1000);
        CallsLogFragment fragment = addToPhoneBook();
        // An app user's login is shown as it is, without the plus that phone numbers get.
        assertEquals(login, entry(fragment.getListView(), 0).getDisplayName()); // as it is, no "+"
        AddContactDialog dialog = (AddContactDialog) ShadowDialog.getLatestDialog();
        // A first confirm with an empty name is refused with a toast, and the same dialog accepts
        // the second try once a first name is typed.
        dialog.positiveButton.performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.contact_firstname)).setText("Eve");
        dialog.positiveButton.performClick();
        assertEquals("Contact added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactDetailsListThePaidCallsOfItsNumber() throws Exception {
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        long id = ContactPickerLauncherTest.addContact("Anna", "+447700900123");
        // The call's user is the contact's number with the prefix int in place of the plus; the
        // details are expected to match it to Anna.
        addCall("int447700900123", 1, 1000);
        // Opens the details straight from a contact id, without going through the call log.
        Intent intent = new Intent(VippieApplication.getAppContext(), ContactInfoActivity.class).putExtra("EXTRA_CONTACT_ID", id);
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.contact_info_tab_calls).performClick();
        assertEquals(1, ((ListView) info.findViewById(R.id.contact_info_outgoing)).getAdapter().getCount());
    }

    private static CallsLogFragment openCallLogTab() {
        // putStartTab marks the intent so the tabs activity opens on the call log tab.
        Intent intent = TabsFragmentActivity.putStartTab(TabType.TAB_CALLSLOG,
                new Intent(VippieApplication.getAppContext(), TabsFragmentActivity.class));
        TabsFragmentActivity activity = Robolectric.buildActivity(TabsFragmentActivity.class, intent).setup().get();
        CallsLogFragment fragment = null;
        // The last CallsLogFragment found is kept; if there is none, null comes back and the
        // caller fails on it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallsLogFragment) {
                fragment = (CallsLogFragment) f;
            }
        }
        return fragment;
    }

    private static CallsLogEntry entry(ListView list, int position) {
        // The adapter's items are cast to CallsLogEntry, the type the tests read names and counts
        // from.
        return (CallsLogEntry) list.getAdapter().getItem(position);
    }

    private static void addCall(String user, int type, long time) {
        CallLogStore.getInstance().addCall(SipUri.create(user, "127.0.0.1", user, ""), type, 10, new Date(time));
    }

    private static void waitForCount(final ListView list, final int count) throws Exception {
        // waitFor gives up after 20 s by returning false instead of failing, so the assert below
        // turns a timeout into a failure that reports the real count.
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
        assertEquals(count, list.getAdapter().getCount());
    }
}
