package com.calrero.calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.calrero.R;
import com.calrero.TestStores;
import com.calrero.VippieApplication;
import com.calrero.tabs.TabType;
import com.calrero.tabs.TabsFragmentActivity;
import com.voipswitch.sip.SipUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CallsLogFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestStores.reset();
    }

    @Test
    public void callLogTabListsCallsAndFiltersMissed() throws Exception {
        addCall("alice", 0, 1000);
        addCall("bob", 2, 2000);
        addCall("carol", 1, 3000);
        Intent intent = TabsFragmentActivity.putStartTab(TabType.TAB_CALLSLOG,
                new Intent(VippieApplication.getAppContext(), TabsFragmentActivity.class));
        TabsFragmentActivity activity = Robolectric.buildActivity(TabsFragmentActivity.class, intent).setup().get();
        CallsLogFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallsLogFragment) {
                fragment = (CallsLogFragment) f;
            }
        }
        ListView list = fragment.getListView();
        waitForCount(list, 3);
        fragment.getView().findViewById(R.id.call_log_filter_missed).performClick();
        waitForCount(list, 1);
        assertEquals("bob", ((com.voipswitch.calllog.CallsLogEntry) list.getAdapter().getItem(0)).getNumber());
    }

    private static void addCall(String user, int type, long time) {
        CallLogStore.getInstance().addCall(SipUri.create(user, "127.0.0.1", user, ""), type, 10, new Date(time));
    }

    private static void waitForCount(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
    }
}
