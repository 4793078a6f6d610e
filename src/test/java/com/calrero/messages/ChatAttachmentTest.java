/*
 * Robolectric tests of chat attachments against a local test server. A ChatTest instance serves as
 * a helper: it holds the server and its URL and signs users in. The tests drive each picker the
 * chat screen starts: contact, video and audio recorder. Each picker's result is fed back with
 * receiveResult. A location message is also received and clicked. assertSentAndShown waits for the
 * outgoing message to be sent and checks its attachment mark. It also checks the size of the
 * server's first attachment and that the last row is drawn as an attachment.
 */
package com.calrero.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactPickerLauncherTest;
import com.calrero.contacts.ContactsFragmentActivity;
import com.calrero.contacts.TestContactsProvider;
import com.calrero.features.attachment.AudioRecordActivity;
import com.calrero.features.geolocation.LocationService;
import com.calrero.features.geolocation.MarkerData;
import com.calrero.tools.AppDriver;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The chat screen's pickers and attachments: a picked recipient, location, video and audio rows. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentTest {
    /**
     * Helper whose server, url, signIn, account and static chat methods are shared by every test.
     */
    private ChatTest app;

    @Before
    public void setUp() throws Exception {
        app = new ChatTest();
        app.server = TestServer.start();
        // Base address of the local server, later used to fetch the uploaded attachment directly.
        app.url = "http://127.0.0.1:" + app.server.getPort();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void pickedContactBecomesTheRecipient() throws Exception {
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        // Anna is the contact the picker should return.
        ContactPickerLauncherTest.addContact("Anna", "48600700800");
        app.signIn("alice");
        Activity chat = Robolectric.buildActivity(MessagesFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagesFragmentActivity.class)).setup().get();
        chat.findViewById(R.id.btn_pick_contact).performClick();
        // The pick button starts the contact picker for a result; the picker is built from that
        // same intent.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ContactsFragmentActivity.class, pick.intent).setup().get();
        ((com.applidium.headerlistview.HeaderListView) picker.findViewById(R.id.contacts_list_contacts)).getListView()
                .performItemClick(null, 1, 1);
        // The picker's result code and intent are handed back to the chat, as the system would
        // after the picker closes.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("48600700800", ((EditText) chat.findViewById(R.id.edt_recipient_number)).getText().toString());
    }

    @Test
    public void receivedLocationIsShownAndOpensTheMapWithItsMarker() throws Exception {
        app.signIn("alice");
        String dave = app.account("dave");
        // An incoming SIP message from dave carrying encoded locations: one marker named Office
        // and a second element holding only "z".
        PJSIPWrapper.receiveMessage("<sip:" + dave + "@127.0.0.1>", "text/plain", LocationService.encodeLocations(
                new JSONArray("[{\"la\":52.23,\"lo\":21.01,\"d\":\"Office\"},{\"z\":12}]")), "m1");
        // The chat is opened only after the message is stored, so its list has the row to click.
        ChatTest.waitForMessage(dave);
        ListView list = (ListView) ChatTest.openChat("sip:" + dave + "@127.0.0.1").findViewById(android.R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.messages_message).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The map is started with the markers as a serializable list; the first one keeps the
        // latitude sent.
        MarkerData marker = (MarkerData) ((List) map.getSerializableExtra("intent_received_markers")).get(0);
        assertEquals(52.23, marker.getLatitude(), 1e-9);
    }

    @Test
    public void takenVideoIsSentAsItIsWhenItCannotBeConverted() throws Exception {
        app.signIn("alice");
        String bob = app.account("bob");
        MessagesFragmentActivity chat = (MessagesFragmentActivity) ChatTest.openChat("sip:" + bob + "@127.0.0.1");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "taken.mp4");
        // Eight bytes that the conversion cannot handle, so they are sent unchanged and 8 is the
        // length checked later.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The media provider is replaced so the insert below returns a URI that points at the
        // written file.
        Robolectric.setupContentProvider(AppDriver.Media.class, MediaStore.AUTHORITY);
        ContentValues taken = new ContentValues();
        taken.put(MediaStore.MediaColumns.DATA, video.getPath());
        ((MessagesFragment) chat.getSupportFragmentManager().getFragments().get(0)).pickVideo();
        // Answers the video capture with RESULT_OK and that URI, as a camera app would.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(
                chat.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, taken)));
        // The body must be an attachment mark with a numeric prefix ending in _1.mp4.
        assertSentAndShown(chat, bob, "~\\[ATT '\\d+_1\\.mp4'\\]", 8);
    }

    @Test
    public void recordedAudioIsUploadedAndShownNothingWhenNothingWasRecorded() throws Exception {
        app.signIn("alice");
        String bob = app.account("bob");
        MessagesFragmentActivity chat = (MessagesFragmentActivity) ChatTest.openChat("sip:" + bob + "@127.0.0.1");
        MessagesFragment screen = (MessagesFragment) chat.getSupportFragmentManager().getFragments().get(0);
        // Two rounds: the first sends with nothing recorded, the second with six bytes written
        // where the recorder saves.
        for (byte[] heard : new byte[][] {null, "#!AMR\n".getBytes()}) { // first nothing is recorded
            screen.pickAudio();
            Intent record = shadowOf(chat).getNextStartedActivity();
            AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class, record).setup().get();
            if (heard != null) { // what the microphone took down
                // The recorder's save path comes from its intent's "fileSavePath" extra.
                Files.write(new File(record.getStringExtra("fileSavePath")).toPath(), heard);
            }
            recorder.findViewById(android.R.id.button1).performClick(); // Send
            shadowOf(chat).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
            // Runs the chat's pending work before the next round.
            ChatTest.idle();
        }
        // Six bytes and a _2.3gp mark come from the second round only.
        assertSentAndShown(chat, bob, "~\\[ATT '\\d+_2\\.3gp'\\]", 6);
        // One stored message shows that the empty recording sent nothing.
        assertEquals(1, VippieApplication.getMessageStore().getMessages(0, bob).size());
    }

    /** The attachment was uploaded, sent with its mark and drawn as an attachment row. */
    private void assertSentAndShown(Activity chat, String to, String mark, int bytes) throws Exception {
        // The first message found for the recipient may not be sent yet. Up to 100 times, the loop
        // runs pending work and re-reads the store's last message until it is marked sent.
        MessageEntry sent = ChatTest.waitForMessage(to);
        for (int i = 0; i < 100 && !sent.isSent(); i++) {
            ChatTest.idle();
            sent = (MessageEntry) VippieApplication.getMessageStore().getMessages(0, to).lastElement();
        }
        // The body is the failure text, so a wrong mark shows what was actually sent.
        assertTrue(sent.getBody(), sent.isSent() && sent.getBody().matches(mark));
        // the server's first attachment holds the file's bytes
        assertEquals(bytes, new java.net.URL(app.url + "/attachment.ashx?id=100001").openConnection().getContentLength());
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        // The newest message is the adapter's last row.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.messages_list_row_attachment_container).getVisibility());
    }
}
