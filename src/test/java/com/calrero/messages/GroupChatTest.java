/*
 * Group chat tests that reuse ChatTest's helpers by building a ChatTest by hand and pointing its
 * server and url at this test's server. The first test creates a group straight through /gc.ashx,
 * opens it as a type-2 chat, waits for ChatManager to load it, and then sends text and a photo.
 * Both messages are read back from the store under the group id. The second test builds a group
 * through the contact picker, then checks the member count and the owner's delete action. It polls
 * the server until the group is gone.
 */
package com.calrero.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.applidium.headerlistview.HeaderListView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactPickerLauncherTest;
import com.calrero.contacts.ContactsFragmentActivity;
import com.calrero.contacts.TestContactsProvider;
import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.server.AppServer;
import com.calrero.ui.dialog.RegistrationDialog;
import com.voipswitch.messages.MessageEntry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Vector;

/** Group chat: the group screen against the server replacement's /gc.ashx. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private AppServer server;
    /**
     * A ChatTest made outside JUnit, so its setUp never runs. Its fields must be set by hand.
     */
    private ChatTest app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = new ChatTest();
        app.url = "http://127.0.0.1:" + server.getPort();
        // Both are needed: post uses server, and url is the base for direct HTTP calls.
        app.server = server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void groupIsLoadedAndTextIsSent() throws Exception {
        String me = app.signIn("alice");
        String bob = app.account("bob");
        // Members go as a URL-encoded JSON array of objects with "l", "u" and "n". With the
        // creator and one added member, the group has the 2 members asserted below.
        long id = new JSONObject(app.post("/gc.ashx", "m=create&s=Team&l=" + me + "&p=" + password()
                + "&mb=" + java.net.URLEncoder.encode("[{\"l\":\"" + bob + "\",\"u\":\"" + bob + "\",\"n\":\"Bob\"}]", "UTF-8")))
                .getLong("id");
        Application ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ctx, MessagesFragmentActivity.class);
        // Type 2 opens the group chat for the server's group id, passed as the address.
        MessagesFragment.putType(intent, 2);
        MessagesFragment.putAddress(intent, String.valueOf(id));
        Activity chat = Robolectric.buildActivity(MessagesFragmentActivity.class, intent).setup().get();
        GroupChat group = null;
        // The group is loaded from the server asynchronously. If it never loads, group stays null
        // and the name check fails with an exception.
        for (int i = 0; i < 100 && group == null; i++) {
            ChatTest.idle();
            group = ChatManager.getInstance().getGroupChat(id);
        }
        assertEquals("Team", group.getName());
        assertEquals(2, group.getMembers().size());
        ((EditText) chat.findViewById(R.id.edt_message_content)).setText("hello team");
        chat.findViewById(R.id.btn_message_send).performClick();
        Vector sent = new Vector();
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            ChatTest.idle();
            // Group messages are stored under type 2, keyed by the group id as a string.
            sent = VippieApplication.getMessageStore().getMessages(2, String.valueOf(id));
        }
        assertEquals("hello team", ((MessageEntry) sent.lastElement()).getBody());
        // a photo goes the same way and the text sent before is not stored again
        java.io.File photo = new java.io.File(ctx.getCacheDir(), "crop.jpg");
        // Five bytes, written as the cropped photo the fragment is handed below.
        java.nio.file.Files.write(photo.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9 });
        ((MessagesFragmentActivity) chat).getSupportFragmentManager().getFragments().get(0)
                .onActivityResult(6 /* the crop request */, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // Waits for a second entry. Exactly two at the end means the earlier text was not stored
        // again.
        for (int i = 0; i < 100 && sent.size() < 2; i++) {
            ChatTest.idle();
            sent = VippieApplication.getMessageStore().getMessages(2, String.valueOf(id));
        }
        assertEquals(2, sent.size());
        assertTrue(((MessageEntry) sent.lastElement()).getBody().matches("~\\[ATT '\\d+_0\\.jpg'\\]"));
    }

    @Test
    public void groupOfPickedContactsIsCreatedAndOwnedByItsCreator() throws Exception {
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        ContactPickerLauncherTest.addContact("Anna", "48600700800");
        // Two contacts, so a group of the creator plus both picks has three members.
        ContactPickerLauncherTest.addContact("Bob", "2125550123");
        app.signIn("alice");
        // Replaces the stored registration user name with a number after sign-in.
        VippieApplication.getSettings().getSettingsStore().get("settings_key_registration_username").set("12125550199");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesFragmentActivity.class);
        MessagesFragment.putType(intent, 2);
        Activity chat = Robolectric.buildActivity(MessagesFragmentActivity.class, intent).setup().get();
        // A group screen opened with no address starts the contact picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ContactsFragmentActivity.class, pick.intent).setup().get();
        ListView contacts = ((HeaderListView) picker.findViewById(R.id.contacts_list_contacts)).getListView();
        // Picks two contacts by their positions in the picker's inner ListView.
        contacts.performItemClick(null, 1, 1);
        contacts.performItemClick(null, 3, 3);
        picker.findViewById(R.id.contacts_invite_container).performClick();
        // Hands the picker's result code and intent back to the chat, as the system would when the
        // picker closes.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        android.widget.Button start = ((RegistrationDialog) ShadowDialog.getLatestDialog()).positiveButton;
        // The group start button must be shown and enabled before it is clicked.
        assertTrue(start.getVisibility() == android.view.View.VISIBLE && start.isEnabled());
        start.performClick();
        TextView members = (TextView) chat.findViewById(R.id.gc_participants_text);
        // Polls until the participants label shows the count of 3, for up to 100 idle rounds.
        for (int i = 0; i < 100 && !members.getText().toString().contains("3"); i++) {
            ChatTest.idle();
        }
        assertEquals("Members (3)", members.getText().toString());
        // Only the group's owner gets the delete action on this button.
        assertEquals("Delete group", ((TextView) chat.findViewById(R.id.gc_action_btn_text)).getText().toString());
        // the owner deletes the group: it is gone from the server
        long id = ((Session) ((MessagesFragmentActivity) chat).getSupportFragmentManager().getFragments().get(0)).getGroupId();
        chat.findViewById(R.id.gc_action_btn_container).performClick();
        ((RegistrationDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        String state = "";
        // Polls the server's get call until its whole reply is "404", which means the group was
        // deleted.
        for (int i = 0; i < 100 && !state.equals("404"); i++) {
            ChatTest.idle();
            state = app.post("/gc.ashx", "m=get&id=" + id + "&l=" + VippieApplication.getSettings().getLogin() + "&p=" + password());
        }
        assertEquals("404", state);
    }

    private String password() {
        // The password of the signed-in account, read from the app's settings.
        return VippieApplication.getSettings().getPassword();
    }
}
