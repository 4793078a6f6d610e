/*
 * Robolectric tests of the contacts tab and of the contact picker screens built on
 * ContactPickerLauncher. Contacts are written into the fake provider with addContact and addData,
 * the screen is opened, and waitForContacts polls until the adapter has a section. Clicks, menu
 * items and dialog choices are then driven directly, and the started intents or the activity's
 * result are checked. addContact is public because the other contact and call log tests use it to
 * make phone contacts.
 */
package com.calrero.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.TestUser;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.tabs.TabsFragmentActivity;
import com.calrero.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ContactPickerLauncherTest {

    @Before
    public void setUp() throws Exception {
        // Installed before each test, so inserts through the app's content resolver land in the
        // fake contacts provider.
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void contactsTabGroupsByLetterAndSearches() throws Exception {
        addContact("Anna", "+48111");
        addContact("Bob", "+48222");
        // Anna and adam share a section, so letters group regardless of case: two sections, with
        // two rows under A and one under B.
        addContact("adam", "+48333");
        ContactPickerLauncher fragment = openContactsTab();
        ContactsAdapter adapter = fragment.contactsList.adapter;
        assertEquals(2, adapter.numberOfSections());
        assertEquals(2, adapter.numberOfRows(0));
        ((EditText) fragment.getView().findViewById(R.id.contacts_search)).setText("ob");
        assertEquals(1, adapter.numberOfSections());
        assertEquals("Bob", ((RecyclableEntry) adapter.getRowItem(0, 0)).getLabel());
    }

    @Test
    public void searchMatchesNumbersAndAppUserFilterKeepsAppUsers() throws Exception {
        addContact("Anna", "+48111");
        long bob = addContact("Bob", "+48222");
        // An Im row with the app's custom protocol marks Bob as an app user.
        ContentValues im = new ContentValues();
        // The raw contact id from addContact becomes the owner of the new data row.
        im.put(ContactsContract.Data.RAW_CONTACT_ID, bob);
        im.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
        im.put(ContactsContract.CommonDataKinds.Im.DATA, "bob");
        im.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, AppConfig.vippieProtocol);
        VippieApplication.getAppContentResolver().insert(ContactsContract.Data.CONTENT_URI, im);
        ContactPickerLauncher fragment = openContactsTab();
        ContactsAdapter adapter = fragment.contactsList.adapter;
        EditText search = (EditText) fragment.getView().findViewById(R.id.contacts_search);
        // Search matches digits inside a number too: 8111 finds +48111.
        search.setText("8111");
        assertEquals("Anna", ((RecyclableEntry) adapter.getRowItem(0, 0)).getLabel());
        // The search is cleared first so that only the app user filter narrows the list.
        search.setText("");
        fragment.getView().findViewById(R.id.contacts_filter_vippie).performClick();
        assertEquals(1, adapter.numberOfSections());
        assertEquals("Bob", ((RecyclableEntry) adapter.getRowItem(0, 0)).getLabel());
        fragment.getView().findViewById(R.id.contacts_filter_all).performClick();
        assertEquals(2, adapter.numberOfSections());
    }

    @Test
    public void tapOnContactOpensItsDetails() throws Exception {
        addContact("Anna", "+48111");
        ContactPickerLauncher fragment = openContactsTab();
        // Position 1 is the first contact's row; the details it opens are expected to show Anna.
        fragment.contactsList.getList().performItemClick(null, 1, 0);
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), next.getComponent().getClassName());
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, next).setup().get();
        assertEquals("Anna", ((TextView) info.findViewById(R.id.contact_info_name)).getText().toString());
        ListView numbers = (ListView) info.findViewById(R.id.contact_info_numbers);
        // The details list one row per phone number of the contact.
        assertEquals(1, numbers.getAdapter().getCount());
    }

    @Test
    public void addAndEditOpenTheSystemEditor() throws Exception {
        long id = addContact("Anna", "+48111");
        ContactPickerLauncher fragment = openContactsTab();
        // The add action starts the system's insert screen on the contacts Uri.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        Intent add = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
        // Position 1 is Anna's row; the edit intent is expected to carry the contact Uri built
        // from the id addContact returned.
        fragment.onContextItemSelected(contextItem(R.id.contact_edit, 1));
        Intent edit = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id), edit.getData());
    }

    @Test
    public void deleteAfterConfirmationRemovesContact() throws Exception {
        addContact("Anna", "+48111");
        addContact("Bob", "+48222");
        ContactPickerLauncher fragment = openContactsTab();
        fragment.onContextItemSelected(contextItem(R.id.contact_delete, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ContactsAdapter adapter = fragment.contactsList.adapter;
        // The list updates later, so the test waits, moving the clock 300 ms each round, until one
        // section is left.
        TestUser.waitFor(300, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.numberOfSections() == 1;
            }
        });
        assertEquals("Bob", ((RecyclableEntry) adapter.getRowItem(0, 0)).getLabel());
        // The contact is gone from the app's contact store as well as from the list.
        assertEquals(1, VippieApplication.getContactStore().getContacts().length);
    }

    @Test
    public void pickModeReturnsTheChosenNumber() throws Exception {
        long id = addContact("Anna", "+48111");
        // Gives Anna a second number of the work type; DATA2 holds the phone type.
        addData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+48222",
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        Intent intent = new Intent(VippieApplication.getAppContext(), ContactsFragmentActivity.class);
        // The pick mode is written into the intent before the activity is built, so the fragment
        // starts in that mode.
        ContactPickerLauncher.applyModeToIntent(ContactPickMode.PICK_PHONE_NUMBER, intent);
        ContactsFragmentActivity activity = Robolectric.buildActivity(ContactsFragmentActivity.class, intent).setup().get();
        ContactPickerLauncher fragment = (ContactPickerLauncher) activity.getSupportFragmentManager().getFragments().get(0);
        waitForContacts(fragment);
        fragment.contactsList.getList().performItemClick(null, 1, 0);
        // Anna has two numbers, so a choice dialog comes up; item 1 is the work number +48222, as
        // the result shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        com.voipswitch.util.Uri picked = shadowOf(activity).getResultIntent().getParcelableExtra("uri");
        // The returned Uri keeps the number as stored, with its plus.
        assertEquals("+48222", picked.getUser());
    }

    @Test
    public void multiPickReturnsTheCheckedContacts() throws Exception {
        addContact("Anna", "+48111");
        addContact("Bob", "+48222");
        addContact("Carl", "+48333");
        Intent intent = new Intent(VippieApplication.getAppContext(), ContactsFragmentActivity.class);
        // The multi-pick mode makes the activity host a MultiPickFragment, as the cast below
        // expects.
        ContactPickerLauncher.applyModeToIntent(ContactPickMode.PICK_MULTIPLE_VIPPIE_NUMBER, intent);
        ContactsFragmentActivity activity = Robolectric.buildActivity(ContactsFragmentActivity.class, intent).setup().get();
        MultiPickFragment fragment = (MultiPickFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitForContacts(fragment);
        ListView list = fragment.contactsList.getList();
        // With a letter header before each section the list reads A, Anna, B, Bob, C, Carl, so
        // positions 1 and 5 check Anna and Carl.
        list.setItemChecked(1, true);
        list.setItemChecked(5, true);
        // The invite text confirms the selection and sets the activity's result.
        fragment.getView().findViewById(R.id.contacts_invite_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ParacerableContactEntry> picked = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("key_multiple_contacts_picked");
        assertEquals(2, picked.size());
        // The picked entries keep list order, so Carl comes second.
        assertEquals("Carl", picked.get(1).getDisplayName());
    }

    private static MenuItem contextItem(int id, int position) {
        // Menu info that carries only a row position, as a long-press on that row would; the view
        // is null and the id 0.
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
        // Overrides getMenuInfo so the fragment's context menu handler reads the position from the
        // item.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    /** Opens the main screen on its contacts tab and waits until the contacts are shown. */
    private static ContactPickerLauncher openContactsTab() throws Exception {
        // No start tab is set in the intent; the contacts fragment is looked up among the
        // activity's fragments instead.
        TabsFragmentActivity activity = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
        ContactPickerLauncher fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactPickerLauncher) {
                // The last ContactPickerLauncher found is kept; if none is found, the null
                // fragment makes waitForContacts throw.
                fragment = (ContactPickerLauncher) f;
            }
        }
        waitForContacts(fragment);
        return fragment;
    }

    private static void waitForContacts(final ContactPickerLauncher fragment) throws Exception {
        // Waits until the adapter has at least one section, and goes on without failing after 20
        // s; the callers' own asserts catch an empty list.
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.contactsList.adapter.numberOfSections() != 0;
            }
        });
    }

    public static long addContact(String name, String phone) {
        ContentValues v = new ContentValues();
        // A raw contact with no account; the provider returns its Uri, whose last path segment is
        // the new id.
        v.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
        Uri raw = VippieApplication.getAppContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, v);
        long id = Long.parseLong(raw.getLastPathSegment());
        // The name row has no type, so null is passed for DATA2.
        addData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, null);
        addData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        // The raw contact id is returned; tests pass it as EXTRA_CONTACT_ID and compare it with
        // the ids in started intents.
        return id;
    }

    private static void addData(long rawId, String mimeType, String data1, Integer data2) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        v.put(ContactsContract.Data.MIMETYPE, mimeType);
        v.put(ContactsContract.Data.DATA1, data1);
        // A null type is written as a null column value, which the name rows use.
        v.put(ContactsContract.Data.DATA2, data2);
        VippieApplication.getAppContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
    }
}
