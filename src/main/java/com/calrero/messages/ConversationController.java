/*
 * Fragment listing one-to-one (type 0) and group chat (type 2) conversation threads. It listens to
 * the message store, the contact store and SIP login events, and each change starts a background
 * loader. The loader's results come back as messages to ThreadsHandler, which calls
 * showSingleTypeEntries, showMultiTypeEntries or refreshThreads on the handler's thread. Starting
 * a new loader clears the previous loader's handler, so its late results are dropped. A long press
 * offers call, delete and add-to-phone-book, and tapping a thread or the empty area opens the
 * messages screen.
 */
package com.calrero.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.BaseFragment;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactData;
import com.calrero.contacts.addcontact.PhoneBookHandler;
import com.calrero.contacts.addcontact.PhoneBookHandlerFactory;
import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.widget.MessageThreadsList;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.ContactsListener;
import com.voipswitch.messages.GroupChatThread;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.messages.MessageStoreListener;
import com.voipswitch.messages.MessageThread;
import com.voipswitch.sip.LoginProvider;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Vector;

public class ConversationController extends BaseFragment implements
        View.OnClickListener, ContactsListener, MessageStoreListener {

    /**
     * Static, so it reflects whichever instance resumed or paused most recently; isInForeground
     * reads it.
     */
    private static boolean resumed;
    private MessageStore messageRepository;
    Handler handler;
    private PhoneBookHandler contactPicker;
    MessageThreadsList threadsList;
    private LinearLayout emptySection;
    private TextView emptyText;
    /**
     * The latest single-type loader. Only it keeps the handler, because startLoading detaches the
     * earlier ones.
     */
    private ThreadLoaderThread refreshTask;
    /**
     * The latest all-types loader; reloadThreads detaches the previous one before replacing it.
     */
    private AllThreadsLoaderThread loadTask;
    /**
     * Filled lazily by getThreadTypes with the two supported thread types; onTypeChanged reads its
     * length.
     */
    private static int[] threadTypes;

    /**
     * Final, so the same callback object given to the list in onViewCreated is the one cancelled
     * in onDestroy.
     */
    private final AvatarLoadCallback imageReadyCallback = new AvatarLoadCallback(this);

    /**
     * ThreadsHandler uses Handler's no-argument constructor, so it binds to the looper of the
     * thread that constructs this fragment.
     */
    public ConversationController() {
        handler = new ThreadsHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.messages_threads_f, container, false);

        emptyText = (TextView) v.findViewById(R.id.messages_message);
        emptySection = (LinearLayout) v.findViewById(R.id.messages_threads_empty_section);
        // Tapping the empty area opens a new one-to-one compose screen, through onClick.
        emptySection.setOnClickListener(this);
        threadsList = (MessageThreadsList) v.findViewById(R.id.messages_threads_list);

        return v;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // These listeners are removed only in onDestroy, so the fragment keeps receiving store and
        // contact changes while paused.
        super.onCreate(bundle);
        Logger.info("PAGER: MsgThreadsFragment onCreateView");
        messageRepository = VippieApplication.getMessageStore();
        messageRepository.addListener(this);
        VippieApplication.getContactStore().addListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Registered here so that a long press builds the menu for the item at the pressed
        // position.
        registerForContextMenu(threadsList);
        threadsList.setImageReadyCallback(imageReadyCallback);
        threadsList.setOnItemClickListener(new ThreadItemClickListener(this));

        super.onViewCreated(view, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login listener is attached only while resumed, and onPause removes it. refresh(true)
        // clears the list and shows the loading text before the reload starts.
        VippieApplication.getSipManager().getSettings().addLoginListener(sipListener);
        refresh(true);
        resumed = true;
    }

    @Override
    public void onPause() {
        VippieApplication.getSipManager().getSettings().removeLoginListener(sipListener);
        super.onPause();
        resumed = false;
    }

    public static boolean isInForeground() {
        return resumed;
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before threadsList is nulled, because it needs the list. Clearing
        // each loader's handler stops results that arrive later from reaching this fragment.
        messageRepository.removeListener(this);
        VippieApplication.getContactStore().removeListener(this);
        imageReadyCallback.cancel();
        unregisterForContextMenu(threadsList);
        threadsList = null;
        if (refreshTask != null) {
            refreshTask.setHandler(null);
        }
        refreshTask = null;
        if (loadTask != null) {
            loadTask.setHandler(null);
        }
        loadTask = null;
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.threads, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The group compose item is always made visible before the menu shows.
        menu.findItem(R.id.action_compose_gc).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_compose:
                // The compose screen receives type 0 for a one-to-one conversation and type 2 for
                // a group chat.
                openCompose(0);
                break;
            case R.id.action_compose_gc:
                openCompose(2);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            // If the menu info does not come from an adapter view, the cast fails, the error is
            // logged and the menu stays empty.
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Logger.error(e);
            return;
        }
        MessageThread thread = (MessageThread) threadsList.getAdapter().getItem(info.position);
        // The header starts as the contact name for the thread address; group threads replace it
        // with a fixed group chat title.
        menu.setHeaderTitle(VippieApplication.getContactName(thread.getAddress()));
        switch (thread.getType()) {
            case 0: {
                addContactMenuItems(menu, thread);
                break;
            }
            case 2: {
                menu.setHeaderTitle(R.string.msg_threads_group_chat);
                addGroupMenuItems(menu, thread);
                break;
            }
        }
    }

    /**
     * The phone book item is added only when the stored name resolves to the default contact name,
     * that is, when the address has no known contact.
     */
    private void addContactMenuItems(ContextMenu menu, MessageThread thread) {
        menu.add(0, MENU_CALL, 0, R.string.menu_call);
        menu.add(0, MENU_DELETE, 0, R.string.menu_delete);
        final String resolvedName = VippieApplication
                .getContactStore().findName(thread.getAddress(), true);
        if (getString(R.string.contact_name_default)
                .equals(VippieApplication.resolveDisplayName(resolvedName,
                        getString(R.string.contact_name_default)))) {
            menu.add(0, MENU_ADD_TO_PHONEBOOK, 0, R.string.menu_add_to_phonebook);
        }
    }

    private void addGroupMenuItems(ContextMenu menu, MessageThread entry) {
        menu.add(0, MENU_DELETE, 0, R.string.menu_delete);
    }

    private static final int MENU_CALL = 0;
    private static final int MENU_DELETE = 1;
    private static final int MENU_ADD_TO_PHONEBOOK = 3;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            Logger.error(e);
            info = null;
        }
        // A context item selection can be delivered to every fragment in the activity. Requiring
        // the visible hint makes only the fragment the user sees act on it.
        boolean isFragmentVisible = getUserVisibleHint();
        if (info != null && isFragmentVisible) {
            MessageThread thread = (MessageThread) threadsList.getAdapter().getItem(info.position);
            switch (item.getItemId()) {
                case MENU_CALL:
                    Logger.info("MessagesActivity: ContextMenu: Call");
                    callThread(thread);
                    return true;
                case MENU_DELETE:
                    Logger.info("MessagesActivity: ContextMenu: Delete");
                    deleteThread(thread);
                    return true;
                case MENU_ADD_TO_PHONEBOOK:
                    addToPhonebook(thread);
                    return true;
            }
        }

        // Unknown items, and selections on a hidden fragment, fall through to the base class.
        return super.onContextItemSelected(item);
    }

    private void callThread(MessageThread thread) {
        String cont = thread.getAddress();
        String login = thread.getAccount().getLogin();
        // Calls only when the address is non-null and the login is not empty. Logins starting with
        // "int" go through callSip and the others through makeCall. The URI is released once the
        // call has been handed off.
        if (cont != null && !"".equals(login)) {
            SipUri sipUri = SipUri.create(login,
                    "", cont, "");
            if (login.startsWith("int")) {
                VippieApplication.callSip(getActivity(), sipUri);
            } else {
                VippieApplication.makeCall(getActivity(), sipUri, true);
            }
            sipUri.release();
        }
    }

    /**
     * Removes the thread from the store, and group threads also have their chat deleted through
     * ChatManager. Any exception is logged and not rethrown.
     */
    private void deleteThread(MessageThread thread) {
        try {
            if (thread != null) {
                VippieApplication.getMessageStore().deleteThread(thread.getType(), thread);
            }

            if (thread.getType() == 2) {
                GroupChatThread groupChatThread = (GroupChatThread) thread;
                long chatId = groupChatThread.getChatId();
                ChatManager.getInstance().deleteGroupChat(chatId);
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Locks the fragment, as reloadThreads does, so detaching the old task and installing the new
     * one happen as one step.
     */
    private synchronized void startLoading(int type) {
        if (refreshTask != null) {
            refreshTask.setHandler(null);
        }
        refreshTask = new ThreadLoaderThread(type);
        refreshTask.setHandler(handler);
        refreshTask.start();
    }

    /**
     * Drops the request when the fragment is no longer attached, so a late loader message does not
     * touch the list.
     */
    final void refreshThreads() {
        if (!isAdded()) {
            Logger.debug("Fragment not added, drop thread list refresh!");
            return;
        }
        threadsList.refresh();
    }

    /**
     * Returns the same array on every call, creating it on first use.
     */
    static int[] getThreadTypes() {
        if (threadTypes == null) {
            threadTypes = new int[]{0, 2};
        }
        return threadTypes;
    }

    /**
     * With clear set, the list is emptied and the loading text is shown while holding the fragment
     * lock. In both cases all threads are then reloaded.
     */
    private void refresh(boolean clear) {
        if (clear) {
            synchronized (ConversationController.this) {
                threadsList.clear();
                emptyText.setText(R.string.msg_loading);
                setEmptyVisibility(View.VISIBLE);
            }
        }

        reloadThreads();
    }

    /**
     * Unlike refresh, this loads only the given type. Clearing sets the list entries to null
     * instead of calling clear.
     */
    private void loadThreadsByType(int type, boolean clear) {
        if (clear) {
            threadsList.setEntries(null);
            emptyText.setText(R.string.msg_loading);
            setEmptyVisibility(View.VISIBLE);
        }
        startLoading(type);
    }

    /**
     * Only VISIBLE and GONE swap which view is visible. Any other value changes the empty section
     * alone and leaves the list as it is.
     */
    private void setEmptyVisibility(int visibility) {
        emptySection.setVisibility(visibility);
        if (visibility == View.GONE) {
            threadsList.setVisibility(View.VISIBLE);
        } else if (visibility == View.VISIBLE) {
            threadsList.setVisibility(View.GONE);
        }

    }

    private synchronized void reloadThreads() {
        if (loadTask != null) {
            loadTask.setHandler(null);
        }
        loadTask = new AllThreadsLoaderThread();
        loadTask.setHandler(handler);
        loadTask.start();
    }

    /**
     * Entries arrive as a Vector in msg.obj. An empty result shows the empty-list text; otherwise
     * showEmptyText(null) hides the empty section and shows the list.
     */
    void showSingleTypeEntries(Message msg) {
        if (!isAdded()) {
            Logger.debug("Fragment not added, drop messages single type entries loading!");
            return;
        }
        Vector entries = (Vector) msg.obj;
        threadsList.setEntries(entries);
        if (threadsList.getEntryCount() == 0) {
            showEmptyResource(R.string.messages_empty_list);
        } else {
            showEmptyText((String) null);
        }
    }

    /**
     * Handles what 1 in the same way showSingleTypeEntries handles what 0.
     */
    void showMultiTypeEntries(Message msg) {
        if (!isAdded()) {
            Logger.debug("Fragment not added, drop messages multi type entries loading!");
            return;
        }
        Vector entries = (Vector) msg.obj;
        threadsList.setEntries(entries);

        if (threadsList.getEntryCount() == 0) {
            showEmptyResource(R.string.messages_empty_list);
        } else {
            showEmptyText((String) null);
        }
    }

    /**
     * Type 0 passes the account login and address. Type 2 passes the group chat id as the address
     * string, so chat 42 becomes "42". A null thread or any other type starts nothing.
     */
    protected void openThread(MessageThread thread) {
        if (thread != null) {
            Intent intent = new Intent(getActivity(), MessagesFragmentActivity.class);
            MessagesFragment.putType(intent, thread.getType());
            switch (thread.getType()) {
                case 0: {
                    MessagesFragment.putLogin(intent, thread.getAccount().getLogin());
                    MessagesFragment.putAddress(intent, thread.getAddress());
                    break;
                }
                case 2: {
                    GroupChatThread gcThread = (GroupChatThread) thread;
                    MessagesFragment.putAddress(intent, String.valueOf(gcThread.getChatId()));
                    break;
                }
                default: {
                    return;
                }
            }
            startActivity(intent);
        }
    }

    /**
     * Null hides the empty section and shows the list; setText(null) then clears the old text.
     */
    protected void showEmptyText(String msg) {
        if (msg == null) {
            setEmptyVisibility(View.GONE);
        } else {
            setEmptyVisibility(View.VISIBLE);
        }
        emptyText.setText(msg);
    }

    /**
     * Resource id 0 selects the GONE branch; any other id shows the empty section with that text.
     */
    protected void showEmptyResource(int resId) {
        if (resId == 0) {
            setEmptyVisibility(View.GONE);
        } else {
            setEmptyVisibility(View.VISIBLE);
            emptyText.setText(resId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == emptySection) {
            openCompose(0);
        }
    }

    /**
     * Starts the messages screen with only the type extra and no address or login.
     */
    private void openCompose(int kind) {
        Intent intent = new Intent(getActivity(), MessagesFragmentActivity.class);
        MessagesFragment.putType(intent, kind);
        startActivity(intent);
    }

    @Override
    public void onTypeChanged(int type) {
        // With more than one thread type, all threads reload without clearing the list; otherwise
        // only the changed type is loaded.
        if (threadTypes.length > 1) {
            refresh(false);
        } else {
            loadThreadsByType(type, false);
        }
    }

    @Override
    public void onEntryChanged(MessageEntry entry) {
        // Any changed entry reloads all threads, and the current list stays until the new results
        // arrive.
        reloadThreads();
    }

    /**
     * Every login event, including failure and logout, reloads all threads.
     */
    private LoginProvider sipListener = new LoginProvider() {

        @Override
        public void onLoginFailed(SipUri sipUri, int errors, String errorMessage) {
            reloadThreads();
        }

        @Override
        public void onLoggedIn(SipUri sipUri, String message) {
            reloadThreads();
        }

        @Override
        public void onLoggedOut() {
            reloadThreads();
        }
    };

    @Override
    public void onContactsChanged() {
        reloadThreads();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1, the code addToPhonebook passes to
        // showChooser, reaches the picker.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (contactPicker != null) {
                        contactPicker.handleResult(getActivity(), resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * The picker is kept in a field so that onActivityResult can hand it the chooser's result
     * later.
     */
    private void addToPhonebook(MessageThread thread) {
        if (thread == null) {
            return;
        }

        ContactData contactData = new ContactData();
        String address = thread.getAddress();
        // SIP-style addresses get phone type 6, and all other addresses get 3.
        int phoneType = ContactUtils.isSipNumber(address) ? 6 : 3;
        ContactData.applyTo(contactData, address, phoneType);
        contactPicker = PhoneBookHandlerFactory.createHandler(contactData);
        contactPicker.showChooser(getActivity(), 1);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.messages_threads_title);
    }
}
