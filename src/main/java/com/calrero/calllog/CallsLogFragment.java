/*
 * Shows the call history as a list, filtered either to all calls or to entry type 2 (the missed
 * filter), and optionally limited to one number passed in the activity intent. Loading runs off
 * the UI thread: startLoadingThread chains CallsLogLoader threads, each of which joins its
 * predecessor, stores a CallLogResult in loadedEntries and posts message 1 to CallsLogHandler. The
 * handler's applyCachedEntries then gives the result to the adapter, restores the saved scroll
 * state and updates the message line. Call-log and contact changes, onResume and the filter
 * buttons start reloads, while SIP events only refresh the adapter. Row clicks and a context menu
 * let the user call, send a message, open contact details, add a number to the phone book or
 * delete entries.
 */
package com.calrero.calllog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TrackedListFragment;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactData;
import com.calrero.contacts.ContactInfoActivity;
import com.calrero.contacts.addcontact.PhoneBookHandler;
import com.calrero.contacts.addcontact.PhoneBookHandlerFactory;
import com.calrero.sip.ContactUtils;
import com.calrero.sip.SipDomainResolver;
import com.calrero.util.AppConfig;
import com.calrero.util.NotificationHelper;
import com.voipswitch.calllog.CallLog;
import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.calllog.CallLogObserver;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactsObserver;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

import java.util.ArrayList;

public class CallsLogFragment extends TrackedListFragment implements
        CallLogObserver, ContactsObserver {

    /**
     * Shared dialer history, observed from onCreate to onDestroy and queried by the loader
     * threads.
     */
    CallLog callLog;

    /**
     * Created in onCreate and attached to the list in onViewCreated.
     */
    CallLogListAdapter adapter;

    /**
     * Current filter: 0 for all calls and 3 for the missed filter; reloadFilter briefly sets it to
     * -1 to force a change.
     */
    private int viewType;

    private ImageButton missedButton;

    private ImageButton inOutButton;

    /**
     * The most recently started loader; each new loader joins it before querying, so loads finish
     * in the order they were started.
     */
    private Thread loaderThread;

    /**
     * Registered in onResume and removed in onPause.
     */
    private SipEventListener sipListener = new CallsLogSipListener(this);

    /**
     * Scroll state captured in onSaveInstanceState only while the fragment is visible, and
     * reapplied after each load.
     */
    private Parcelable listState;

    private TextView messageView;

    /**
     * True when no contact number was passed: row clicks then open contact details and the menu
     * offers a details item. False means row clicks call the number.
     */
    private boolean showAll;

    /**
     * Kept so that onActivityResult for request 1 can pass the chooser result back to the same
     * handler.
     */
    private PhoneBookHandler contactAction;

    /**
     * Number from the EXTRA_NUMBER intent extra, or null; loaders pass it to the call-log queries.
     */
    String contactNumber;

    private boolean contactOnly;

    /**
     * Written by loader threads and read on the handler's thread in applyCachedEntries and
     * loadEntries.
     */
    CallLogResult loadedEntries;

    /**
     * Created together with the fragment, so its messages and posted tasks run on the thread that
     * constructed the fragment.
     */
    Handler handler = new CallsLogHandler(this);

    /**
     * Handler what=1: reads loadedEntries instead of the message, so the most recently stored
     * result is the one applied.
     */
    void applyCachedEntries(Message msg) {
        adapter.setResult(loadedEntries);
        restoreListState();
        updateEmptyMessage(loadedEntries.getCalls());
    }

    /**
     * Handler what=0: expects msg.obj to hold a CallsLogEntry array.
     */
    void applyLoadedEntries(Message msg) {
        CallsLogEntry[] calls = (CallsLogEntry[]) msg.obj;
        adapter.setCalls(calls);
        restoreListState();
        updateEmptyMessage(calls);
    }

    private void restoreListState() {
        // Skipped when nothing was saved or the fragment is detached, because getListView needs
        // the fragment's view.
        if (listState != null && isAdded()) {
            getListView().onRestoreInstanceState(listState);
        }
    }

    private void updateEmptyMessage(CallsLogEntry[] calls) {
        // A non-empty list with a contact number shows that contact's name as a header, and a
        // non-empty list without one hides the line. A null or empty list shows the empty-list
        // text.
        if (calls != null && calls.length > 0) {
            if (contactNumber != null) {
                String contactName = VippieApplication.getContactName(contactNumber);
                showMessage(contactName);
            } else {
                showMessage((String) null);
            }
        } else {
            showMessage(R.string.calllog_empty_list);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.callslog, container, false);
        messageView = (TextView) view.findViewById(R.id.calllog_message);
        inOutButton = (ImageButton) view.findViewById(R.id.call_log_filter_in_out);
        missedButton = (ImageButton) view.findViewById(R.id.call_log_filter_missed);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        callLog = VippieApplication.getDialerHistory();
        adapter = new CallsLogListAdapter(this, getActivity(), showAll, contactOnly);
        viewType = 0;
        // The first load starts before any view exists; the loader itself checks isAdded before it
        // queries.
        startLoadingThread(viewType, true);
        // Both observers are added here and removed again in onDestroy.
        callLog.addObserver(this);
        VippieApplication.getContactStore().addObserver(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        VippieApplication.getContactStore().removeObserver(this);
        callLog.removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug("PAGER: CallsLogFragment onCreateView");
        registerForContextMenu(getListView());
        Intent intent = getActivity().getIntent();
        // EXTRA_NUMBER limits the list to one number and switches row clicks to direct calling.
        contactNumber = intent.getStringExtra("EXTRA_NUMBER");
        if (contactNumber != null) {
            showAll = false;
            contactOnly = true;
        } else {
            showAll = true;
            contactOnly = false;
        }
        setListAdapter(adapter);
        bindFilterButtons();
        // The in/out button starts selected, which matches viewType 0 set in onCreate.
        selectFilter(R.id.call_log_filter_in_out);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page the user can see clears the missed-call notification; setUserVisibleHint
        // handles becoming visible later.
        if (getUserVisibleHint()) {
            NotificationHelper.clearMissedCallNotification(getActivity());
        }
        VippieApplication.getSipManager().getSettings().addListener(sipListener);
        // Forces a reload of the current filter with the loading text, since the log may have
        // changed while the fragment was paused.
        reloadFilter(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // getActivity is null before the fragment is attached, so the notification is cleared only
        // when attached.
        if (isVisibleToUser && getActivity() != null) {
            NotificationHelper.clearMissedCallNotification(getActivity());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        VippieApplication.getSipManager().getSettings().removeListener(sipListener);
    }

    private void bindFilterButtons() {
        inOutButton.setOnClickListener(new InFilterClickListener(this));
        missedButton.setOnClickListener(new MissedFilterClickListener(this));
    }

    /**
     * Only updates the selected state of the two buttons, and any other id is ignored; the click
     * listeners start the loading separately.
     */
    void selectFilter(int id) {
        switch (id) {
            case R.id.call_log_filter_in_out:
                inOutButton.setSelected(true);
                missedButton.setSelected(false);
                break;
            case R.id.call_log_filter_missed:
                inOutButton.setSelected(false);
                missedButton.setSelected(true);
                break;

            default:
                break;
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        CallsLogEntry call = adapter.getCall(position);
        // In contact-only mode a click calls the number. In the full list it opens contact
        // details, but voicemail entries do nothing.
        if (!showAll) {
            callNumber(call.getNumber());
        } else {
            if (!isVoicemail(call)) {
                openContactInfo(call);
            }
        }
    }

    private boolean isVoicemail(CallsLogEntry call) {
        // Voicemail is recognised by comparing the entry display name with the localised voicemail display
        // name.
        return call.getDisplayName().equals(getText(R.string.call_voicemail_displayname));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        // A list supplies an AdapterContextMenuInfo; any other kind is logged and no menu is
        // built.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Logger.logException(e);
            return;
        }
        CallsLogEntry entry = (CallsLogEntry) getListAdapter().getItem(
                info.position);
        menu.setHeaderTitle(VippieApplication
                .getContactName(entry.getName()));

        // CALL
        menu.add(0, 3, 0, R.string.menu_call);
        // The details item (id 1) appears only in the full list. The ids pair with the switch in
        // onContextItemSelected: 2 delete, 3 call, 4 message, 5 add to phone book, 6 delete all
        // for the contact.
        if (showAll) {
            menu.add(0, 1, 0, R.string.menu_details);
        }
        // SEND MESSAGE
        if (AppConfig.isMessagingEnabled()) {
            menu.add(0, 4, 0,
                    R.string.menu_send_msg);
        }

        // ADD TO PHONE BOOK
        Contact contact = VippieApplication.getContactStore().findContact(entry.getDisplayName(), true);
        String defaultContactName = getString(R.string.contact_name_default);
        String displayName = VippieApplication.resolveDisplayName(contact, defaultContactName);
        // Offered only when resolveDisplayName returns the default contact name for this entry's
        // display name.
        if (defaultContactName.equals(displayName)) {
            menu.add(0, 5, 0, R.string.menu_add_to_phonebook);
        }
        menu.add(0, 2, 0, R.string.menu_delete);
        menu.add(0, 6, 0, R.string.menu_delete_all);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // getUserVisibleHint stops a fragment that is not the visible page from acting on the
        // selection; unmatched items go to super.
        if (info != null && getUserVisibleHint()) {
            CallsLogEntry entry = (CallsLogEntry) getListAdapter()
                    .getItem(info.position);
            switch (item.getItemId()) {
                case 1:
                    if (!isVoicemail(entry)) {
                        openContactInfo(entry);
                    }
                    return true;
                case 2:
                    deleteEntry(entry);
                    return true;
                case 3:
                    // Calling from the menu resolves a domain, unlike the row click in
                    // contact-only mode.
                    startCall(entry.getNumber(), entry.getName());
                    return true;
                case 4:
                    openChat(entry.getNumber(), entry.getName());
                    return true;
                case 5:
                    addToPhonebook(entry);
                    return true;
                case 6:
                    deleteAllForContact(entry);
                    return true;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCallLogChanged() {
        Logger.debug("xxx reload Entries in CallsLogActivity!");
        // Restarts loading with the current filter, always collapsing repeated calls.
        startLoadingThread(viewType, true);
    }

    @Override
    public void onContactsChanged() {
        // Contact edits change the resolved names, so the entries are reloaded too.
        startLoadingThread(viewType, true);
    }

    public void showMessage(String text) {
        // null hides the message line; any other text shows it.
        if (text == null) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setText(text);
    }

    public void showMessage(int textId) {
        // Resource id 0 hides the message line; any other id shows it.
        if (textId == 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setText(textId);
    }

    private void callNumber(String number) {
        // Built without a domain and with the number as the display name; it is released right
        // after handleUri.
        SipUri sipUri = SipUri.create(number, null, number, "");
        VippieApplication.handleUri((Context) getActivity(),
                (Uri) sipUri, 0);
        sipUri.release();
    }

    private void startCall(String number, String displayName) {
        SipUri uri = SipUri.create(number, SipDomainResolver.resolveDomain(number), displayName,
                "");
        // Numbers starting with "int" go through callSip; all others go through makeCall.
        if (number.startsWith("int")) {
            VippieApplication.callSip(this.getActivity(), uri);
        } else {
            VippieApplication.makeCall(this.getActivity(), uri, true);
        }
        uri.release();
    }

    private void openChat(String number, String displayName) {
        SipUri chatUri = SipUri.create(number, SipDomainResolver
                .resolveDomain(number), displayName, "");
        VippieApplication.openMessagesActivity((Context) getActivity(),
                (Uri) chatUri);
        chatUri.release();
    }

    private void loadEntries(int type, boolean needRefresh,
                             boolean collapseRepeats) {
        Logger.debug("xxx mViewType!=type: " + (viewType != type));
        // When the filter changes and needRefresh is set, the list is cleared and the loading text
        // is shown.
        if (viewType != type) {
            viewType = type;
            if (needRefresh) {
                adapter.setCalls((CallsLogEntry[]) null);
                messageView.setText(R.string.msg_loading);
                messageView.setVisibility(View.VISIBLE);
            }
        }
        // Non-empty cached results are applied again through message 1 without a new query;
        // otherwise a loader thread is started.
        if (loadedEntries != null && loadedEntries.getCalls() != null && loadedEntries.getCalls().length > 0) {
            Message m = handler.obtainMessage(1);
            handler.sendMessage(m);
        } else {
            startLoadingThread(type, collapseRepeats);

        }
    }

    void startLoadingThread(int type, boolean collapseRepeats) {
        // Synchronized so two callers cannot read the same old thread, which would break the
        // single join chain.
        synchronized (this) {
            Logger.debug("xxx reloading in thread!");
            Thread old = loaderThread;
            loaderThread = new Thread(new CallsLogLoader(this, type, collapseRepeats, old));
            loaderThread.start();
        }
    }

    private void openContactInfo(CallsLogEntry entry) {
        Contact contact = VippieApplication
                .getContactStore().findContact(entry.getDisplayName(), true);
        Intent intent = new Intent(getActivity(),
                ContactInfoActivity.class);
        // Passes the number with any + prefix from getDisplayNumber, the raw number, the name and
        // every id merged into this row.
        intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
        intent.putExtra("extra_show_call_log", true);
        intent.putExtra("EXTRA_NOT_A_CONTACT_NUMBER", getDisplayNumber(entry));
        intent.putExtra("extra_call_log_login", entry.getNumber());
        intent.putExtra("extra_call_log_displayname", entry.getName());
        intent.putExtra("extra_call_log_ids", toLongArray(entry.getIds()));
        startActivity(intent);
    }

    private long[] toLongArray(ArrayList list) {
        // Every element must be a Long; an empty list gives an empty array.
        long[] ret = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = (Long) list.get(i);
        }
        return ret;
    }

    private void deleteEntry(CallsLogEntry entry) {
        callLog.deleteEntry(entry);
    }

    private void deleteAllForContact(CallsLogEntry entry) {
        callLog.deleteAllForContact(entry);
    }

    private void reloadFilter(boolean showMessage) {
        int oldViewType = viewType;
        // -1 differs from every real filter, so loadEntries treats oldViewType as a change and
        // writes it back into viewType.
        viewType = -1;
        loadEntries(oldViewType, showMessage, true);
    }

    private void addToPhonebook(CallsLogEntry entry) {
        if (entry != null ){
            String number = getDisplayNumber(entry);
            // Internal numbers get contact data type 6; all others get 3.
            int type = ContactUtils.isInternalNumber(number)?6:3;
            ContactData data = new ContactData();
            ContactData.applyTo(data, number, type);
            contactAction = PhoneBookHandlerFactory.createHandler(data);
            // Request code 1 is matched in onActivityResult.
            contactAction.showChooser(getActivity(), 1);
        }
    }

    private String getDisplayNumber(CallsLogEntry entry) {
        String displayNumber = entry.getDisplayName();
        // Example: a type 0 entry with display name 12345 that is not internal becomes +12345; a
        // name already starting with + is left unchanged.
        if (needsPlusPrefix(entry)){
            displayNumber = "+"+displayNumber;
        }
        return displayNumber;
    }

    private boolean needsPlusPrefix(CallsLogEntry entry) {
        return isCallableType(entry.getType()) && !ContactUtils.isInternalNumber(entry.getDisplayName())&& !entry.getDisplayName().startsWith("+");
    }

    private boolean isCallableType(int callType) {
        // Only type codes 0 and 2 qualify, so entries of any other type never get a + prefix.
        return callType == 0 || 2 == callType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // contactAction is null if this fragment has not started a chooser.
                if (contactAction != null) {
                    contactAction.handleResult(getActivity(), resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.calls_log_title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Captured only while visible; otherwise the previously saved state is kept.
        if (isVisible()) {
            listState = getListView().onSaveInstanceState();
        }
        super.onSaveInstanceState(outState);
    }


}
