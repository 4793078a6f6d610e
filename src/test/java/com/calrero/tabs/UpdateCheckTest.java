/*
 * Checks the tabs screen's version check against the test server, which names the newest version
 * and the oldest allowed one. A newer version gives a cancelable offer whose positive button opens
 * the store page. An installed version below the oldest allowed one gives a dialog that cannot be
 * cancelled, and its negative button closes the screen. Up-to-date versions give no dialog.
 * awaitDialog polls until a dialog exists, because the check answers asynchronously.
 */
package com.calrero.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.calrero.TestUser;
import com.calrero.TestServer;
import com.calrero.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The app is version 1.0; the server names the newest version and the oldest still allowed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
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
    public void offersANewerVersionAndOpensTheStore() throws Exception {
        server.setVersions("1.0.1", "0.9"); // the installed 1.0 has one part fewer
        TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
        AlertDialog dialog = awaitDialog();
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        // The message ends with the offered version on a line of its own.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("\n1.0.1"));

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store page is opened by a VIEW intent with a market URI for the app's package.
        assertEquals("market://details?id=com.calrero", market.getData().toString());
    }

    @Test
    public void demandsTheUpdateBelowTheOldestAllowedVersion() throws Exception {
        // The installed 1.0 is below the oldest allowed 1.1, so the update is required even though
        // 2.0 is also newer.
        server.setVersions("2.0", "1.1");
        TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
        AlertDialog dialog = awaitDialog();
        assertEquals("Update required", shadowOf(dialog).getTitle().toString());
        // Not cancelable, so back cannot get around the required update.
        assertFalse(shadowOf(dialog).isCancelable());

        // Refusing the required update finishes the screen.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void asksNothingWhenTheAppIsUpToDate() throws Exception {
        // 1.0 equals the newest version and is above 0.0, so nothing is offered.
        server.setVersions("1.0", "0.0");
        Robolectric.buildActivity(TabsFragmentActivity.class).setup();
        for (int i = 0; i < 40; i++) { // no dialog while the answer is read and handled (2 s)
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the button's listener posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog awaitDialog() throws Exception {
        // Polls through TestUser.waitFor until any AlertDialog has been shown.
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
