/*
 * Checks the status dot in the navigation drawer of the tabs screen, with a test server started
 * before and stopped after each test. After sign-in the dot is built from the gray drawable, and
 * it switches to the green drawable once the test user registers.
 */
package com.calrero.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.server.AppServer;
import com.calrero.tabs.TabsFragmentActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's status dot follows the SIP registration: gray before, green once registered. */
@RunWith(RobolectricTestRunner.class)
public class AccountStatusIndicatorTest {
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
    public void drawerDotTurnsGreenOnceRegistered() throws Exception {
        TestUser.signIn(server, 0);
        TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
        final ImageView dot = (ImageView) tabs.findViewById(R.id.left_drawer).findViewById(R.id.avatar_status_icon);
        // Robolectric records the resource id a drawable was inflated from, which lets the test
        // compare drawables by resource.
        assertEquals(R.drawable.ic_status_gray, shadowOf(dot.getDrawable()).getCreatedFromResId());
        TestUser.register();
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.ic_status_green;
            }
        });
        // Checked again after the wait, so a dot still gray when the wait ends fails here, showing
        // the expected and actual resource ids.
        assertEquals(R.drawable.ic_status_green, shadowOf(dot.getDrawable()).getCreatedFromResId());
    }
}
