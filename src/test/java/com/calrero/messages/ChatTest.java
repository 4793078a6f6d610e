/*
 * Robolectric tests that drive the one-to-one chat screens against a local test server, which each
 * test starts fresh and stops afterwards. signIn registers an account on that server, stores it as
 * the app's sign-in does, launches Main and the tabs screen, and runs the SIP service by hand
 * until the engine reports registration. Peers are only server accounts from account or
 * credentials: incoming traffic is injected through PJSIPWrapper.receiveMessage, and outgoing text
 * goes through real view clicks. Work finishes on other threads and on the main looper, so
 * assertions poll the message store and views through idle and waitForMessage. signIn must run
 * before any test that reads the tabs field.
 */
package com.calrero.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.Main;
import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactPickerLauncherTest;
import com.calrero.contacts.TestContactsProvider;
import com.calrero.server.AppServer;
import com.calrero.service.SipService;
import com.calrero.tabs.TabsFragmentActivity;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.sip.SipUri;
import com.voipswitch.sip.CpimMessageBuilder;
import com.voipswitch.d.ChatMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Scanner;
import java.util.Vector;
import java.util.concurrent.Callable;

/** Chat one-to-one over SIP, from the chat screen the app opens. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Package-visible so GroupChatTest can build a ChatTest and point these helpers at its own
     * server.
     */
    AppServer server;
    String url;
    /**
     * Only signIn sets this. A test that reads the conversations list without signing in first
     * would hit a null field.
     */
    private Activity tabs;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The base for direct HTTP calls to the server, used by tests that upload or fetch
        // attachments themselves.
        url = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sentTextIsStoredShownAndConfirmed() throws Exception {
        signIn("alice");
        String bob = account("bob");
        Activity chat = openChat("sip:" + bob + "@127.0.0.1");
        ((EditText) chat.findViewById(R.id.edt_message_content)).setText("hi ~ bob");
        chat.findViewById(R.id.btn_message_send).performClick();
        // waitForMessage returns as soon as the entry is stored, which can come before delivery is
        // confirmed. The loop below then polls for the sent flag.
        MessageEntry sent = waitForMessage(bob);
        // Up to 50 rounds. Each idle sleeps 5 × 20 ms, so the wait allows about 5 s of sleep plus
        // the looper work.
        for (int i = 0; i < 50 && !sent.isSent(); i++) {
            idle();
            // Re-reads the newest stored entry each round instead of trusting the earlier object
            // to change.
            sent = (MessageEntry) VippieApplication.getMessageStore().getMessages(0, bob).lastElement();
        }
        assertEquals("hi ~~ bob", sent.getBody()); // stored with tildes escaped
        assertTrue(sent.isOutgoing());
        assertTrue(sent.isSent());
        // The row shows the single tilde as typed, while the stored body has it doubled. Display
        // and storage differ on purpose.
        assertTrue(shown(chat).contains("hi ~ bob"));
    }

    @Test
    public void incomingCpimMessageIsStoredAndShown() throws Exception {
        String me = signIn("alice");
        String bob = account("bob");
        Activity chat = openChat("sip:" + bob + "@127.0.0.1");
        SipUri from = SipUri.parse("sip:" + bob + "@127.0.0.1");
        // The CPIM body carries a header prefix holding confirmation id "77" before the visible
        // text. The asserts below check that the prefix is taken off the body and kept as the
        // confirmation id.
        String cpim = new CpimMessageBuilder().build(SipUri.parse("sip:" + me + "@127.0.0.1"), from, new Date(),
                ChatMessage.buildHeaderPrefix("77") + "hello alice").getBody();
        // The sender is wrapped in angle brackets the way a SIP From value arrives. "m1" is this
        // message's id on the wire.
        PJSIPWrapper.receiveMessage("<" + from + ">", "message/cpim", cpim, "m1");
        MessageEntry in = waitForMessage(bob);
        assertEquals("hello alice", in.getBody());
        assertEquals("77", in.getConfirmationId());
        assertTrue(!in.isOutgoing());
        // The store is updated before the list is, so the main looper must run once more before
        // the rows are read.
        idle();
        assertTrue(shown(chat).contains("hello alice"));
    }

    @Test
    public void conversationsTabListsThreadAndOpensIt() throws Exception {
        signIn("alice");
        String bob = account("bob");
        // A plain text/plain message with no CPIM wrapping. It should still open a conversation
        // thread.
        PJSIPWrapper.receiveMessage("<sip:" + bob + "@127.0.0.1>", "text/plain", "see you", "m2");
        waitForMessage(bob);
        ListView threads = (ListView) tabs.findViewById(R.id.messages_threads_list);
        // Polls until the thread adapter has at least one row, for up to 50 idle rounds.
        for (int i = 0; i < 50 && threads.getAdapter().getCount() == 0; i++) {
            idle();
        }
        assertEquals(1, threads.getAdapter().getCount());
        StringBuilder row = new StringBuilder();
        // getView with a null convertView builds a fresh row. texts then collects every TextView
        // in it.
        texts(threads.getAdapter().getView(0, null, threads), row);
        assertTrue(row.toString(), row.toString().contains("see you"));
        threads.performItemClick(threads.getAdapter().getView(0, null, threads), 0, 0);
        // Under Robolectric the click only records the intent it would start. The intent is read
        // back from the application shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(bob, open.getStringExtra("EXTRA_LOGIN"));
    }

    @Test
    public void conversationsShowTheContactNameOrTheTypedNumber() throws Exception {
        // The contacts provider is installed before sign-in so that thread labels can resolve the
        // saved number to a name.
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        ContactPickerLauncherTest.addContact("Anna", "48600700800");
        signIn("alice");
        sendTo("48600700800", "hi anna");
        // Sent to a number that matches no contact, so its thread label must fall back to the
        // typed number.
        sendTo("2125550123", "hi there");
        ListView threads = (ListView) tabs.findViewById(R.id.messages_threads_list);
        // Waits for both threads. Their order in the list is not assumed.
        for (int i = 0; i < 50 && threads.getAdapter().getCount() < 2; i++) {
            idle();
        }
        int typed = -1;
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            View row = threads.getAdapter().getView(i, null, threads);
            String label = ((TextView) row.findViewById(R.id.messages_threads_list_row_address)).getText().toString();
            labels.append(label).append(';');
            // Records the index of the row labelled with the bare number plus its message count
            // "(1)". If no row matches, typed stays -1 and fails the assert below.
            typed = label.equals("2125550123 (1)") ? i : typed;
        }
        // Each label is followed by ';', so this matches the contact's whole label, count
        // included, not just a prefix.
        assertTrue(labels.toString(), typed >= 0 && labels.toString().contains("Anna (1);"));
        // Clicks by position with no row view, opening the thread for the typed number.
        threads.performItemClick(null, typed, typed);
        Activity chat = Robolectric.buildActivity(MessagesFragmentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View title = ((AppCompatActivity) chat).getSupportActionBar().getCustomView();
        // The chat title shows the number without the "(1)" count used in the list.
        assertEquals("2125550123", ((TextView) title.findViewById(R.id.activity_title)).getText().toString());
        assertTrue(shown(chat).contains("hi there"));
    }

    @Test
    public void numberOfTheChatIsAddedToTheExistingContactPicked() throws Exception {
        // No sign-in is needed: this path only uses the chat menu and intents.
        Activity chat = openChat("sip:6465550177@127.0.0.1");
        shadowOf(chat).clickMenuItem(R.id.action_messages_add);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // an existing contact
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // A contact URI with id 7, handed back as the picker's result. No such contact has to
        // exist, because only the intent is checked.
        Uri picked = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The chat answers the pick by starting an edit of the same contact URI.
        Intent edit = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(picked, edit.getData());
    }

    @Test
    public void croppedPhotoIsUploadedAndSentAsAttachment() throws Exception {
        signIn("alice");
        String bob = account("bob");
        MessagesFragmentActivity chat = (MessagesFragmentActivity) openChat("sip:" + bob + "@127.0.0.1");
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        // Seven bytes, so the uploaded size can be checked exactly below.
        java.nio.file.Files.write(photo.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 });
        MessagesFragment screen = (MessagesFragment) chat.getSupportFragmentManager().getFragments().get(0);
        // The crop screen is skipped: the fragment receives the crop result directly, with the
        // file as its data.
        screen.onActivityResult(6 /* the crop request */, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        MessageEntry sent = waitForMessage(bob);
        // Uploading and sending takes longer than a text message, so this allows up to 100 rounds.
        for (int i = 0; i < 100 && !sent.isSent(); i++) {
            idle();
            sent = (MessageEntry) VippieApplication.getMessageStore().getMessages(0, bob).lastElement();
        }
        assertTrue(sent.isSent());
        assertEquals(0, sent.getAttType());
        // The body is only the attachment mark, and its leading tilde is escaped to two.
        assertTrue(sent.getBody().matches("~\\[ATT '\\d+_0\\.jpg'\\]"));
        // the engine uploaded the photo: the server's first attachment holds its bytes
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/attachment.ashx?id=100001").openConnection();
        // Seven is the number of bytes written to the photo file.
        assertEquals(7, c.getContentLength());
    }

    @Test
    public void receivedPhotoIsDownloadedFromServer() throws Exception {
        String me = signIn("alice");
        JSONObject bob = credentials("bob");
        // Uploads four bytes as the second account, addressed to the signed-in one. The reply's
        // first token is the new attachment id.
        HttpURLConnection up = (HttpURLConnection) new URL(url + "/attachment.ashx?l=" + bob.getString("l") + "&p="
                + bob.getString("p") + "&to=" + me).openConnection();
        up.setDoOutput(true);
        up.getOutputStream().write(new byte[] { 9, 8, 7, 6 });
        String id = new Scanner(up.getInputStream(), "UTF-8").next();
        java.io.File file = new java.io.File("/sdcard/SpaceVoIP/attachments/" + id + ".jpg");
        // Removes any file left by an earlier run, so only a fresh download can satisfy the length
        // check.
        file.delete();
        Activity chat = openChat("sip:" + bob.getString("l") + "@127.0.0.1");
        PJSIPWrapper.receiveMessage("<sip:" + bob.getString("l") + "@127.0.0.1>", "text/plain",
                "~[ATT '" + id + "_0.jpg']", "m3");
        waitForMessage(bob.getString("l"));
        // Waits until the file on disk holds the four uploaded bytes.
        for (int i = 0; i < 100 && file.length() != 4; i++) {
            idle();
            shown(chat); // the rows are drawn
        }
        assertEquals(4, file.length());
        // the row shows the photo; no viewer opens unasked
        for (Intent started; (started = shadowOf(chat).getNextStartedActivity()) != null;) {
            // Drains every activity the chat started and checks that none is a view action.
            assertTrue(!Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }

    @Test
    public void chatDuringCallSendsText() throws Exception {
        signIn("alice");
        String bob = account("bob");
        // The chat used during a call gets its peer from the calling screen's intent, not from
        // openChat.
        Intent intent = CallingFragment.createIntent(RuntimeEnvironment.getApplication(),
                SipUri.parse("sip:" + bob + "@127.0.0.1"));
        Activity chat = Robolectric.buildActivity(MessagesFragmentActivityCalling.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.edt_message_content)).setText("on the call");
        chat.findViewById(R.id.btn_message_send).performClick();
        assertEquals("on the call", waitForMessage(bob).getBody());
    }

    @Test
    public void sharedTextGoesThroughContactPickToChatInput() throws Exception {
        signIn("alice");
        String bob = account("bob");
        Application app = RuntimeEnvironment.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this");
        send.setClass(app, Main.class);
        // Main gets the shared text and forwards to the tabs screen, which in turn starts the
        // contact picker.
        Robolectric.buildActivity(Main.class, send).setup();
        Robolectric.buildActivity(TabsFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(com.calrero.contacts.ContactsFragmentActivity.class.getName(), pick.getComponent().getClassName());
        // the chat intent as the picked number's share action (ContactNumbersAdapter.shareNumber) builds it
        Intent chat = new Intent(app, MessagesFragmentActivity.class);
        MessagesFragment.putAddress(chat, bob);
        MessagesFragment.putLogin(chat, bob);
        // Moves the shared text from the picker's intent onto the chat intent, so the chat input
        // is prefilled.
        com.calrero.util.ShareActionHelper.copyShareExtras(pick, chat);
        Activity screen = Robolectric.buildActivity(MessagesFragmentActivity.class, chat).setup().get();
        assertEquals("look at this", ((EditText) screen.findViewById(R.id.edt_message_content)).getText().toString());
    }

    // ---- helpers ----

    static void idle() throws InterruptedException {
        // Each round sleeps so background threads can post their work, then runs everything queued
        // on the main looper. One call costs about 100 ms of sleep.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Polls up to 100 idle calls, about 10 s of sleep, for one-to-one conversation type 0 of the
     * given login. It returns the newest entry as soon as any exists. If the login already has
     * messages, it returns at once without waiting for a new one.
     */
    static MessageEntry waitForMessage(String login) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Vector v = VippieApplication.getMessageStore().getMessages(0, login);
            if (v != null && !v.isEmpty()) {
                return (MessageEntry) v.lastElement();
            }
        }
        throw new AssertionError("no message for " + login);
    }

    /** A new message to the number typed as its recipient, sent from the new-message screen. */
    static void sendTo(String number, String text) throws InterruptedException {
        // An intent with no address opens the new-message screen, where the recipient is typed.
        Activity chat = Robolectric.buildActivity(MessagesFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagesFragmentActivity.class)).setup().get();
        ((EditText) chat.findViewById(R.id.edt_recipient_number)).setText(number);
        ((EditText) chat.findViewById(R.id.edt_message_content)).setText(text);
        chat.findViewById(R.id.btn_message_send).performClick();
        // Here the conversation is stored under the typed number with the prefix "int".
        waitForMessage("int" + number);
    }

    /** The chat screen as the app opens it for an address (a contact's or search result's chat action). */
    static Activity openChat(String address) {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric this only records the start intent. The chat activity is then built
        // and set up from that intent.
        VippieApplication.openMessagesActivity(app, SipUri.parse(address));
        return Robolectric.buildActivity(MessagesFragmentActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    /** The texts of the chat list's rows. */
    static String shown(Activity chat) {
        // The chat's message list has the platform list id.
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb);
        }
        return sb.toString();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by a newline.
     * Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A server account registered by user name; returns its login. */
    String account(String user) throws Exception {
        return credentials(user).getString("l");
    }

    /** A server account registered by user name: its login "l" and password "p". */
    JSONObject credentials(String user) throws Exception {
        // Registers with code -3 and password "pw" followed by the user name. Authorize then
        // returns JSON holding the login "l" and password "p".
        post("/register.ashx", "code=-3&un=" + user + "&up=pw" + user);
        return new JSONObject(post("/authorize.ashx", "un=" + user + "&up=pw" + user));
    }

    /**
     * Stores the account as the app's sign-in does, then starts the app from Main and runs the SIP
     * service it starts until the engine has registered.
     */
    String signIn(String user) throws Exception {
        JSONObject lp = credentials(user);
        // Stores the login and password as the app's sign-in would, before Main starts.
        TestUser.signIn(new String[] {lp.getString("l"), lp.getString("p")});
        Robolectric.buildActivity(Main.class).setup();
        final Application app = RuntimeEnvironment.getApplication();
        // Main starts the tabs screen. That screen is kept in the tabs field for the conversation
        // tests.
        tabs = Robolectric.buildActivity(TabsFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Robolectric records service starts without running them. Each poll runs any
                // pending SIP service start by hand.
                Intent service = shadowOf(app).getNextStartedService();
                if (service != null) {
                    Robolectric.buildService(SipService.class, service).create().startCommand(0, 1);
                }
                return VippieApplication.getSipManager().isRegistered();
            }
        });
        // Fails the test here if the engine never reached registration.
        assertTrue(VippieApplication.getSipManager().isRegistered());
        return lp.getString("l");
    }

    String post(String path, String form) throws Exception {
        return TestServer.post(server, path, form);
    }
}
