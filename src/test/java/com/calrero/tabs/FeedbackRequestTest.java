/*
 * Checks when the tabs screen asks for feedback. The request depends on the stored launch count,
 * the time since the first launch and a flag that records that the request was shown.
 * openMainScreen writes those three values, builds the tabs screen and returns the
 * PushNotificationActivity intent it started, or null. The first test then opens that screen and
 * follows its feedback button to the feedback form.
 */
package com.calrero.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.dialer.FeedbackActivity;
import com.calrero.push.PushNotificationActivity;
import com.calrero.server.AppServer;
import com.calrero.settings.SettingsStore;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackRequestTest {
    /**
     * Milliseconds in a day.
     */
    private static final long DAY = 86400000L;

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Five launches over two days: the main screen asks for feedback, and "write to us" opens the form. */
    @Test
    public void asksForFeedbackAndOpensTheForm() {
        // Five launches and two days plus one minute are enough for a request.
        Intent request = openMainScreen(5, 2 * DAY + 60000, false);
        assertEquals(PushNotificationActivity.class.getName(), request.getComponent().getClassName());
        // The request is sent as push notification type 5.
        assertEquals(5, request.getIntExtra("push_notification_type", 0));
        assertTrue(VippieApplication.getSettings().getSettingsStore().get("feedback_request_shown").getBoolean());

        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class, request).setup().get();
        push.findViewById(R.id.push_feedback_feedback_btn).performClick();
        // Moves the main looper's clock by 4 s, so that work the click posts with a delay up to
        // that long runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(push).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fewer launches, less than two days, or a request already shown: no request. */
    @Test
    public void asksOnlyOnceAndOnlyWhenDue() {
        // Each case holds back one condition: only 4 launches; 2 days minus a minute; or a request
        // already shown.
        assertNull(openMainScreen(4, 3 * DAY, false));
        assertNull(openMainScreen(9, 2 * DAY - 60000, false));
        assertNull(openMainScreen(9, 3 * DAY, true));
    }

    /** Opens the main screen with the given launch count, time since the first launch and shown flag. */
    private static Intent openMainScreen(int launches, long sinceFirstLaunch, boolean shown) {
        SettingsStore store = VippieApplication.getSettings().getSettingsStore();
        store.get("launch_counter").setInt(launches);
        // The first launch time is stored as a string of epoch milliseconds, set back by the given
        // span.
        store.get("key_first_launch_date").set(String.valueOf(System.currentTimeMillis() - sinceFirstLaunch));
        store.get("feedback_request_shown").setBoolean(shown);
        store.save();
        Application app = RuntimeEnvironment.getApplication();
        // Clears activities started by an earlier call, so a request from a previous case is not
        // seen here.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(TabsFragmentActivity.class).setup();
        // Drains every started activity, because the screen may start others before the request.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
            if (PushNotificationActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
