/*
 * Tests the rate lookup screen against a test server started and stopped around each test. A
 * prefix is either typed and submitted with the check button or passed in the starting intent, and
 * the screen then fills in the destination name and its rate. Both tests wait only for the rate
 * text before reading the destination, so they rely on the destination appearing no later than the
 * rate.
 */
package com.calrero.dialer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.TestUser;
import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The rate of a destination (the screen no code starts yet). */
@RunWith(RobolectricTestRunner.class)
public class CheckrateActivityTest {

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
    public void typedPrefixShowsTheDestinationAndItsRate() throws Exception {
        Activity screen = Robolectric.buildActivity(CheckrateActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.checkrate_prefix)).setText("int12125550123"); // +1: one of many countries
        screen.findViewById(R.id.checkrate_btn_checkrate).performClick();
        waitForText(screen, R.id.checkrate_info_rate_value);
        assertEquals("United States", text(screen, R.id.checkrate_info_destination_value));
        assertEquals("0.010", text(screen, R.id.checkrate_info_rate_value));
    }

    @Test
    public void prefixGivenByTheCallerIsLookedUpAtOnceWithoutInput() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckrateActivity.class)
                .putExtra("EXTRA_PREFIX", "int493012345678");
        Activity screen = Robolectric.buildActivity(CheckrateActivity.class, intent).setup().get();
        // With a prefix supplied by the intent, the input field is hidden and no click is needed
        // to start the lookup.
        assertEquals(View.GONE, screen.findViewById(R.id.checkrate_prefix).getVisibility());
        waitForText(screen, R.id.checkrate_info_rate_value);
        assertEquals("Germany", text(screen, R.id.checkrate_info_destination_value));
        assertEquals("0.012", text(screen, R.id.checkrate_info_rate_value));
    }

    private static void waitForText(final Activity screen, final int id) throws Exception {
        // Polls until the view shows any text at all, not a particular value; the callers'
        // assertions check the content.
        TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, id).length() != 0;
            }
        });
    }

    private static String text(Activity screen, int id) {
        // Reads the view as a TextView, so the id must belong to one or the cast throws
        // ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
