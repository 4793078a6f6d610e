/*
 * Robolectric tests of the add-user search screen against a local test server. setUp registers
 * "alice" and "alicia", then builds the activity. search types a query, clicks search and waits
 * until the screen's state handler reaches the expected state. The tests then check the view or
 * intent that each state produces: add as contact, a result list, a mail invite or an SMS invite.
 */
package com.calrero.features.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.calrero.TestUser;
import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.contacts.TestContactsProvider;
import com.calrero.net.HttpClient2;
import com.calrero.server.AppServer;
import com.voipswitch.contacts.Contact;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UserAddActivityTest {
    private AppServer server;
    private UserAddActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Two similar names, so a partial query can match more than one user.
        register("alice");
        register("alicia");
        activity = Robolectric.buildActivity(UserAddActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void foundUserIsShownAndAddedAsAppContact() throws Exception {
        // The contacts provider is swapped for a test one, so pressing create writes into a store
        // the test can read back.
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        search("alice", UserAddState.STATE_SHOW_VIPPIE_USER);
        assertEquals("alice", activity.userInfoText.getText().toString());
        activity.lastNameField.setText("Smith");
        activity.findViewById(R.id.create).performClick();
        // One contact is stored, with the typed last name as its display name and the found user
        // name as its SIP number.
        Contact[] contacts = VippieApplication.getContactStore().getContacts();
        assertEquals(1, contacts.length);
        assertEquals("Smith", contacts[0].getDisplayName());
        assertEquals("alice", ((com.calrero.contacts.ContactData) contacts[0]).getSipNumber());
    }

    @Test
    public void partOfANameListsEveryMatchingUser() throws Exception {
        // The upper-case "ALI" still matches both registered users and ends in the list state.
        search("ALI", UserAddState.STATE_NO_MATCH);
        ListView list = (ListView) activity.findViewById(R.id.search_results_list);
        assertEquals(2, list.getAdapter().getCount());
        search("nobody", UserAddState.STATE_NO_MATCH_AT_ALL);
        // With no match at all, the create button is hidden.
        assertFalse(activity.findViewById(R.id.create).isShown());
    }

    @Test
    public void unknownAddressIsInvitedByMailToIt() throws Exception {
        search("friend@example.com", UserAddState.STATE_SHOW_NOT_FOUND_CONTACT);
        activity.findViewById(R.id.invite_btn).performClick();
        // The invite button starts a chooser; the mail intent is carried in its EXTRA_INTENT, with
        // the address in EXTRA_EMAIL.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("friend@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void numberOfNoUserIsInvitedBySms() throws Exception {
        search("+48 600 700 800", UserAddState.STATE_SHOW_ACTIONS_FOR_NUMBER);
        activity.findViewById(R.id.invite_btn).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The data string is URI-encoded, so it is decoded before comparing; the number keeps its
        // spaces and plus sign.
        assertEquals("smsto:+48 600 700 800", Uri.decode(sms.getDataString()));
    }

    /**
     * Polls the state handler after the click because the search answers asynchronously. The
     * assert after the wait reports a wrong state if the wait ended without reaching it.
     */
    private void search(String text, final int state) throws Exception {
        activity.searchText.setText(text);
        activity.searchButton.performClick();
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.stateHandler.getState() == state;
            }
        });
        assertEquals(state, activity.stateHandler.getState());
    }

    private static void register(String userName) {
        // Registers a user straight through the server's /register.ashx with code -3, the name and
        // a fixed password, at the address the preference store builds.
        new HttpClient2().post(Arrays.asList(new BasicNameValuePair("code", "-3"), new BasicNameValuePair("un", userName),
                new BasicNameValuePair("up", "Secret123")), VippieApplication.getPreferenceStore().buildUrl("/register.ashx"));
    }
}
