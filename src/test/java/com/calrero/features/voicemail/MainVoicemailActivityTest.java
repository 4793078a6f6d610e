package com.calrero.features.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.server.AppServer;
import com.calrero.service.SipService;
import com.calrero.settings.AppSettings;
import com.calrero.settings.SettingsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainVoicemailActivityTest {
    private AppServer server;
    private String[] alice;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MainVoicemailActivity.clearVoicemails();
        alice = account("alice");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsAndSavesTheSettings() throws Exception {
        signIn(alice);
        ActivityController<MainVoicemailActivity> c = Robolectric.buildActivity(MainVoicemailActivity.class).setup();
        idle();
        ToggleButton toggle = (ToggleButton) c.get().findViewById(R.id.voicemail_toggle_btn);
        assertTrue(toggle.isChecked()); // the server's mode "1"
        toggle.setChecked(false);
        ((EditText) c.get().findViewById(R.id.voicemail_send_mail)).setText("alice@example.com");
        c.get().onBackPressed();
        idle();
        assertTrue(c.get().isFinishing());
        JSONObject settings = new JSONObject(post("/vm.ashx", "l=" + alice[0] + "&p=" + alice[1]));
        assertEquals("-1", settings.getString("vm"));
        assertEquals("alice@example.com", settings.getString("em"));
    }

    @Test
    public void listsAndDeletesVoicemails() throws Exception {
        String[] bob = account("bob");
        post("/vm.ashx", "l=" + bob[0] + "&p=" + bob[1] + "&m=leave&to=" + alice[0] + "&du=30");
        signIn(alice);
        register();
        ActivityController<MainVoicemailActivity> c = Robolectric.buildActivity(MainVoicemailActivity.class).setup();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1/0", ((TextView) c.get().findViewById(R.id.voicemail_text_new_unheard_count)).getText().toString());

        c.get().findViewById(R.id.voicemail_new_unheard_row).performClick();
        Intent open = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VoicemailListFragmentActivity list = Robolectric.buildActivity(VoicemailListFragmentActivity.class, open).setup().get();
        ListView rows = ((ListFragment) list.getSupportFragmentManager().getFragments().get(0)).getListView();
        assertEquals(1, rows.getAdapter().getCount());
        VoicemailListAdapter adapter = (VoicemailListAdapter) rows.getAdapter();
        shadowOf(list).clickMenuItem(1); // delete mode
        assertTrue(adapter.isDeleteMode());
        adapter.getView(0, null, rows).findViewById(R.id.voicemail_remove).performClick();
        idle();
        assertEquals(0, adapter.getCount());
        assertEquals(0, MainVoicemailActivity.voicemails.size());
        assertFalse(post("/vm.ashx", "l=" + alice[0] + "&p=" + alice[1] + "&m=list").contains("<voicemail_message>"));
    }

    @Test
    public void parsesTheListAndUpdatesKnownMessages() {
        String one = "<voicemail_message><id>7</id><sender>bob</sender><number>4915112345</number>"
                + "<date>2026-12-18 10:00:00</date><duration>30</duration><status>%d</status></voicemail_message>";
        MainVoicemailActivity.parseMessages("<voicemail_messages>" + String.format(one, 0) + "</voicemail_messages>");
        assertEquals(1, MainVoicemailActivity.voicemails.size());
        Voicemail v = (Voicemail) MainVoicemailActivity.voicemails.get(0);
        assertEquals("4915112345", v.number);
        assertEquals(30, v.duration);
        MainVoicemailActivity.parseMessages("MWI <voicemail_messages>" + String.format(one, 1) + "</voicemail_messages>");
        assertEquals(1, MainVoicemailActivity.voicemails.size());
        assertEquals(1, v.status);
        MainVoicemailActivity.parseMessages("<voicemail_messages><broken</voicemail_message>");
        assertEquals(1, MainVoicemailActivity.voicemails.size());
    }

    private void idle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the SIP service as the app does and waits for the registration. */
    private void register() throws Exception {
        VippieApplication.setAppRunning(true);
        VippieApplication.startServices();
        Intent service = null;
        for (int i = 0; i < 200 && service == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(SipService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 300 && !VippieApplication.getSipManager().isRegistered(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Creates an account on the server replacement by user id; its login and password. */
    private String[] account(String un) throws Exception {
        post("/register.ashx", "code=-3&un=" + un + "&up=pw" + un);
        JSONObject lp = new JSONObject(post("/authorize.ashx", "un=" + un + "&up=pw" + un));
        return new String[] { lp.getString("l"), lp.getString("p") };
    }

    /** Stores the account as the app's sign-in does. */
    private void signIn(String[] account) throws Exception {
        SettingsStore store = AppSettings.getInstance().getSettingsStore();
        store.get("settings_key_user_name").set(account[0]);
        store.get("settings_key_password").set(account[1]);
        store.save();
    }

    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            bytes.write(b);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
