package com.calrero.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestStores;
import com.calrero.VippieApplication;
import com.calrero.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        TestStores.reset();
        server = TestServer.start();
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callRateOfANumberIsShownOnRequest() throws Exception {
        long id = ContactPickerLauncherTest.addContact("Anna", "+48600700800");
        Intent intent = new Intent(VippieApplication.getAppContext(), ContactInfoActivity.class).putExtra("EXTRA_CONTACT_ID", id);
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        ListView numbers = (ListView) info.findViewById(R.id.contact_info_numbers);
        View row = numbers.getAdapter().getView(0, null, numbers);
        row.findViewById(R.id.call_checkrate_check).performClick();
        TextView rate = null;
        for (int i = 0; i < 100 && (rate == null || rate.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            rate = (TextView) numbers.getAdapter().getView(0, row, numbers).findViewById(R.id.call_rate);
        }
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertEquals("$0.020", rate.getText().toString());
    }
}
