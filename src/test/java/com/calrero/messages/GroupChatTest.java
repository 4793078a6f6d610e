package com.calrero.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.server.AppServer;
import com.voipswitch.messages.MessageEntry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

/** Group chat: the group screen against the server replacement's /gc.ashx. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private AppServer server;
    private ChatTest app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = new ChatTest();
        app.url = "http://127.0.0.1:" + server.getPort();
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
        long id = new JSONObject(app.post("/gc.ashx", "m=create&s=Team&l=" + me + "&p=" + password()
                + "&mb=" + java.net.URLEncoder.encode("[{\"l\":\"" + bob + "\",\"u\":\"" + bob + "\",\"n\":\"Bob\"}]", "UTF-8")))
                .getLong("id");
        Application ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ctx, MessagesFragmentActivity.class);
        MessagesFragment.putType(intent, 2);
        MessagesFragment.putAddress(intent, String.valueOf(id));
        Activity chat = Robolectric.buildActivity(MessagesFragmentActivity.class, intent).setup().get();
        GroupChat group = null;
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
            sent = VippieApplication.getMessageStore().getMessages(2, String.valueOf(id));
        }
        assertEquals("hello team", ((MessageEntry) sent.lastElement()).getBody());
    }

    private String password() {
        return VippieApplication.getSettings().getPassword();
    }
}
