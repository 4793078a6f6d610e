/*
 * Runs the group chat screen for one group, whose numeric id is kept in the inherited login
 * string. Group state and the last loaded conversation are cached in ChatManager under that id.
 * All server calls go through presenter, and their results come back to a
 * GroupChatRequestListener, which calls the package-private methods here. Loaded conversations are
 * posted to GroupChatHandler as message 3, which passes them to onConversationLoaded and then
 * refreshTitle. With no login, the screen picks contacts and creates a new group.
 */
package com.calrero.messages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.BasePhoneNumberPicker;
import com.calrero.contacts.GroupChatContactInputPanel;
import com.calrero.contacts.ParacerableContactEntry;
import com.calrero.messages.adapter.ConversationMessage;
import com.calrero.messages.groupchat.ApiMessageSender;
import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.messages.groupchat.GroupChatState;
import com.calrero.messages.groupchat.GroupMember;
import com.calrero.messages.groupchat.MemberItem;
import com.calrero.messages.groupchat.MemberStatus;
import com.calrero.messages.groupchat.MessageListener;
import com.calrero.messages.groupchat.adapter.GroupChatMessageAdapter;
import com.calrero.messages.groupchat.dialog.GroupChatDialogFactory;
import com.calrero.messages.sender.MessageTransport;
import com.calrero.messages.widget.GroupChatDrawer;
import com.calrero.messages.widget.MessagesListAdapter;
import com.calrero.sip.ContactUtils;
import com.calrero.sip.SipRequestType;
import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;
import com.calrero.util.NotificationHelper;
import com.calrero.util.StringUtils;
import com.voipswitch.message.SipMessage;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session extends MessagesFragment {

    /**
     * Sends every group API request; initComponents gives it a GroupChatRequestListener bound to
     * this fragment, which receives the results.
     */
    ApiMessageSender presenter;
    /**
     * One dialog is shared by the create, join and member-removal flows; finishLoading hides it.
     */
    ProgressDialog progressDialog;
    /**
     * Shown as the title; getUserLogin falls back to gc_activity_title while it is empty.
     */
    String subject;

    private DrawerLayout drawerLayout;
    private RelativeLayout drawerContainer;
    private LinearLayout bottomBar2;
    private GroupChatDrawer groupChatDrawer;

    /**
     * Sender of the last long-pressed message, set in onContextItemSelected and returned by
     * getContactAddress.
     */
    private String selectedMember;
    /**
     * These actions are shown or hidden together in onPrepareOptionsMenu.
     */
    private int[] actionMenuIds =
        {
            R.id.action_messages_attachment,
            R.id.action_messages_delete,
            R.id.gc_action_messages_settings
        };
    /**
     * Set when handleIntent finds the group STARTED; the next loaded conversation then opens the
     * join/decline dialog instead of being shown.
     */
    private boolean waitingForStart;

    @Override
    public void onResume() {
        super.onResume();
        clearInviteNotification();
        setActiveGroup();
    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();
        if (hasLogin()) {
            GroupChatState state = getGroupState();
            if (state == GroupChatState.CLOSED) {
                makeReadOnly();
            }
            contactList.setPanelVisible(false);
        }
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // Replaces the inherited handler so that message 3 reaches onConversationLoaded; this has
        // to happen before any request is sent.
        handler = new GroupChatHandler(this);

        presenter = new ApiMessageSender(createRequestListener());
        progressDialog = new ProgressDialog(context);
        subject = context.getString(R.string.gc_activity_title);
    }

    private MessageListener createRequestListener() {
        return new GroupChatRequestListener(this);
    }

    private void clearInviteNotification() {
        NotificationHelper.clearInviteNotification(getActivity());
    }

    /**
     * Confirming joins the group through GroupChatInviteConfirm; declining calls deleteGroup
     * through GroupChatPauseConfirm.
     */
    private void showGroupActionDialog(GroupChat conversation) {
        RegistrationDialog joinDialog = GroupChatDialogFactory.createInviteDialog(getActivity(), conversation, createJoinCallback(), createDeclineCallback());
        joinDialog.show();
    }

    private DialogCallback createJoinCallback() {
        return new GroupChatInviteConfirm(this);
    }

    private DialogCallback createDeclineCallback() {
        return new GroupChatPauseConfirm(this);
    }

    /**
     * Shows the shared progress dialog with the given string resource.
     */
    void showProgress(int resId) {
        progressDialog.setMessage(getText(resId));
        progressDialog.show();
    }

    final void finishLoading() {
        // The dialog is dismissed only while it is showing, so repeated calls from listener
        // callbacks do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void storeConversation(GroupChat conversation) {
        // A null conversation is never cached.
        if (conversation != null) {
            ChatManager.getInstance().addGroupChat(getGroupId(), conversation);
        }
    }

    void setGroupState(GroupChatState state) {
        ChatManager.getInstance().setGroupChatState(getGroupId(), state);
    }

    private GroupChatState getGroupState() {
        return ChatManager.getInstance().getState(getGroupId());
    }

    private GroupChat getCachedGroupChat() {
        return ChatManager.getInstance().getGroupChat(getGroupId());
    }

    private void applyConversation(GroupChat conversation) {
        // The subject is set before the title is rebuilt, so getUserLogin already returns the new
        // subject.
        if (conversation != null) {
            subject = conversation.getName();
            showTitle(getUserLogin());
            updateDrawer(conversation);
        }
    }

    private void updateDrawer(GroupChat conversation) {
        groupChatDrawer.setData(conversation);
    }

    void showTitle(String title) {
        presenceBar.setTitle(title);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        drawerLayout = (DrawerLayout) view.findViewById(R.id.gc_message_activity_drawer_layout);
        drawerContainer = (RelativeLayout) view.findViewById(R.id.gc_drawer);
        bottomBar2 = (LinearLayout) view.findViewById(R.id.messages_bottom_bar_container);
        groupChatDrawer = (GroupChatDrawer) view.findViewById(R.id.gc_message_activity_menu);
        // The drawer's actions (subject, members, leave, delete) go to GroupChatDrawerCallbacks.
        groupChatDrawer.setDrawerListener(createDrawerListener());

        presenceBar.setPresenceVisible(false);
        drawerContainer.setOnClickListener(new GroupChatDrawerClickListener(this));
        // Opening the drawer swaps the title for gc_drawer_open, and closing it puts the group
        // title back.
        drawerLayout.setDrawerListener(new GroupChatDrawerListener(this));
    }

    private void setActiveGroup() {
        if (hasLogin()) {
            NotificationHelper.setActiveGroupId(login);
        }
    }

    final void closeGroup() {
        // Marks the cached state CLOSED first, so later refreshTitle and menu checks also see the
        // group as closed, then locks the UI.
        setGroupState(GroupChatState.CLOSED);
        makeReadOnly();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The group actions appear only while a group is open and its state is not CLOSED.
        boolean visible = hasLogin() && getGroupState() != GroupChatState.CLOSED;
        setMenuItemsVisible(actionMenuIds, menu, visible);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.gc_messages, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_messages_attachment:
                onAttachRequested();
                break;

            case R.id.gc_action_messages_settings:
                if (!drawerLayout.isDrawerOpen(drawerContainer)) {
                    drawerLayout.openDrawer(drawerContainer);
                }
                break;

            case R.id.action_messages_delete:
                removeThread();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean consumed;

        if (info == null) {
            consumed = super.onContextItemSelected(item);
        } else {
            ConversationMessage message = (ConversationMessage) getAdapter().getItem(info.position);
            // The sender is saved before calling super, so getContactAddress returns it while the
            // superclass handles the item.
            selectedMember = message.getSipMessage().getSender();
            consumed = super.onContextItemSelected(item);
        }

        return consumed;
    }

    @Override
    protected void onAttachRequested() {
        // The popup is shown later, from the handler queue, and only if checkConnection passes
        // when GroupChatDeferredRunnable runs.
        prepareAttachmentPopup();
        handler.post(new GroupChatDeferredRunnable(this));
    }

    private void makeReadOnly() {
        // Closes and locks the drawer and hides the input bar, leaving the group read-only.
        drawerLayout.closeDrawers();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        bottomBar2.setVisibility(View.GONE);
    }

    List toMemberIds(String member) {
        // Gives a one-element list holding the login parsed as an Integer, e.g. "1234" gives
        // [1234]; a non-numeric login throws NumberFormatException.
        return Arrays.asList(Integer.valueOf(member));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.group_chat_message_activity;
    }

    @Override
    public MessageTransport getMessageSender() {
        return MessageTransport.WEP_API_MESSAGE;
    }

    @Override
    protected String getUserLogin() {
        // A null or empty subject gives the gc_activity_title string.
        return StringUtils.isEmpty(subject) ? context.getString(R.string.gc_activity_title) : subject;
    }

    private List getSelectedMembers() {
        // Turns the picked contacts into members. Each normalized number is resolved to a login,
        // and a contact whose login is already in the list is skipped, so two numbers that resolve
        // to one login give one member.
        List<ParacerableContactEntry> numbers = ((GroupChatContactInputPanel) contactList).getSelectedContacts();
        List<GroupMember> result = new ArrayList<GroupMember>(numbers.size());
        for (ParacerableContactEntry contact : numbers) {
            String number = ContactUtils.normalizeNumber(contact.getNumber());
            String login = VippieApplication.getSipManager().getLoginResolver().lookupLogin(number);
            if (!containsMember(login, result)) {
                result.add(new GroupMember(login, ContactUtils.toLogin(contact.getNumber()), ""));
                Logger.debug(String.format("GroupChatActivity get Vippie login for number: %s result: %s", number, login));
            }
        }
        return result;
    }

    private boolean containsMember(String login, List<GroupMember> result) {
        for (GroupMember existingMember : result) {
            if (login.equals(existingMember.getLogin())) {
                return true;
            }
        }
        return false;
    }

    private void loadGroup() {
        GroupChatState state = getGroupState();
        // CLOSED locks the UI. STARTED waits for a fresh load to ask about joining. Any other
        // state shows the cached conversation at once, if there is one, and then refreshes it from
        // the server.
        switch (state) {
            case CLOSED:
                makeReadOnly();
                break;

            case STARTED:
                waitingForStart = true;
                progressDialog.show();
                refreshConversation();
                break;

            default:
                applyConversation(getCachedGroupChat());
                refreshConversation();
                break;
        }
    }

    /**
     * Group id for every ChatManager and presenter call; Long.valueOf throws NumberFormatException
     * when login is null or not numeric.
     */
    final long getGroupId() {
        return Long.valueOf(login);
    }

    private void createGroup() {
        // The new group's id is unknown until onGroupCreated stores it in login; the empty first
        // argument and the current user's login are passed with the picked members.
        showProgress(R.string.gc_creating_msg);
        presenter.createGroup("", getCurrentUserLogin(), getSelectedMembers());
    }

    @Override
    public void onStatusChanged(int whatChanged) {
        // A cached conversation is sent through the handler, so it takes the same path as a fresh
        // load; without one, a refresh is requested.
        super.onStatusChanged(whatChanged);
        GroupChat conversation = getCachedGroupChat();
        if (conversation != null) {
            // what 3: conversation loaded, handled by GroupChatHandler
            Message message = handler.obtainMessage(3, conversation);
            handler.sendMessage(message);
        } else {
            refreshConversation();
        }
    }

    void onConversationLoaded(GroupChat conversation) {
        if (waitingForStart) {
            // Flipping the flag clears it, so only the first load after STARTED opens the join
            // dialog.
            waitingForStart = !waitingForStart;
            finishLoading();
            showGroupActionDialog(conversation);
        } else {
            applyConversation(conversation);
            onListUpdated();
        }
    }

    private com.calrero.messages.widget.GroupChatDrawerListener createDrawerListener() {
        return new GroupChatDrawerCallbacks(this);
    }

    /**
     * Returns member ids in member order for the contact picker. A member with id -1 or DELETED
     * status leaves a 0 in its slot; for example, three members with the second deleted give [id1,
     * 0, id3]. Returns null when no conversation is cached.
     */
    final long[] getMemberContactIds() {
        GroupChat conversation = getCachedGroupChat();
        long result[] = null;
        if (conversation != null) {
            result = new long[conversation.getMembers().size()];
            for (int i = 0; i < result.length; i++) {
                GroupMember member = conversation.getMembers().get(i);
                MemberItem memberItem = new MemberItem(member);
                if (memberItem.getContactId() != -1 && member.getStatus() != MemberStatus.DELETED) {
                    result[i] = memberItem.getContactId();
                }
            }
        }
        return result;
    }

    void confirmRemoveMember(GroupMember member) {
        MemberItem memberItem = new MemberItem(member);
        RegistrationDialog removeDialog = GroupChatDialogFactory.createRemoveUserDialog((Activity) context, memberItem.getName(), new GroupChatRemoveMemberConfirm(this, memberItem));
        removeDialog.show();
    }

    /**
     * The dialog from createLeaveDialog confirms through GroupChatPauseConfirmAlt, which calls
     * presenter.deleteGroup.
     */
    final void showLeaveDialog() {
        RegistrationDialog deleteDialog = GroupChatDialogFactory.createLeaveDialog((Activity) context, new GroupChatPauseConfirmAlt(this));
        deleteDialog.show();
    }

    /**
     * The dialog from createDeleteDialog confirms through GroupChatLeaveConfirm, which calls
     * presenter.leaveGroup.
     */
    final void showDeleteDialog() {
        RegistrationDialog dialog = GroupChatDialogFactory.createDeleteDialog((Activity) context, new GroupChatLeaveConfirm(this));
        dialog.show();
    }

    private void showCreateDialog() {
        RegistrationDialog groupDialog = GroupChatDialogFactory.createStartGroupDialog((Activity) context);
        groupDialog.show();
    }

    final void refreshConversation() {
        // The loaded conversation comes back through the listener's onConversationUpdated.
        presenter.refresh(getGroupId());
    }

    final void notifyNewGroup() {
        // Adds a local NOTIFICATION_NEW_GROUP entry to the group thread; onListUpdated looks for
        // this entry to decide whether the thread counts as empty.
        MessageFactory.createMessageForContact(login, "", SipRequestType.NOTIFICATION_NEW_GROUP, false);
    }

    final void notifyLeftGroup() {
        String message = context.getString(R.string.gc_notification_group_leave);
        MessageFactory.createMessageForContact(login, message, SipRequestType.NOTIFICATION_LEAVE_GROUP, false);
    }

    final void notifyDeletedGroup() {
        String message = context.getString(R.string.gc_notification_group_del_local);
        MessageFactory.createMessageForContact(login, message, SipRequestType.NOTIFICATION_DELETE_GROUP, false);
    }

    @Override
    protected void setTypingIndicator(boolean state) {

    }

    @Override
    public void onSipMessage(com.voipswitch.sip.SipUri sipUri, String msgId) {
        super.onSipMessage(sipUri, msgId);
    }

    @Override
    protected MessagesListAdapter createAdapter() {
        return new GroupChatMessageAdapter(getActivity());
    }

    @Override
    protected int getMessagesType() {
        return 2;
    }

    @Override
    protected void onContactsPicked() {
        if (hasLogin()) {
            presenter.syncMembers(getGroupId(), getCurrentUserLogin(), getSelectedMembers());
        } else {
            createGroup();
            showCreateDialog();
        }
    }

    @Override
    protected SipUri getSipUri() {
        return SipUri.create(login, "", getMemberAddresses(), "");
    }

    private String getMemberAddresses() {
        // Gives an empty string when no conversation is cached; otherwise the members joined
        // with ";".
        GroupChat conversation = getCachedGroupChat();
        return conversation != null ? org.apache.commons.lang3.StringUtils.join(conversation.getMembers(), ";") : "";
    }

    @Override
    protected String getUsername() {
        return login;
    }

    public static String getSettingsUserName() {
        return VippieApplication.getSettings().getUserName();
    }

    /**
     * The current user's number as a login; every presenter call sends it as the requesting user.
     */
    public static String getCurrentUserLogin() {
        return ContactUtils.toLogin(VippieApplication.getSettings().getUserNumber());
    }

    @Override
    public BasePhoneNumberPicker getContactList() {
        return new GroupChatContactInputPanel(getActivity());
    }

    @Override
    protected void onListUpdated() {
        if (messages != null) {
            int size = messages.size();
            if (size > 0) {
                showEmptyState(((SipMessage) messages.get(size - 1)).getRequestType() == SipRequestType.NOTIFICATION_NEW_GROUP && size < 2);
            }

        } else {
            showEmptyState(true);
        }
    }

    private void showEmptyState(boolean state) {
        if (state) {
            showMessage(getEmptyMessage());
            setListVisibility(View.GONE);

        } else {
            showMessage((String) null);
            setListVisibility(View.VISIBLE);
        }
    }

    final void showApiError() {
        Toast.makeText(context, R.string.gc_api_error_msg, Toast.LENGTH_SHORT).show();
    }

    private String getEmptyMessage() {
        // The admin hint appears only while the group is not CLOSED and the drawer is in admin
        // mode; otherwise the empty text is "".
        return getGroupState() != GroupChatState.CLOSED && groupChatDrawer.isAdminMode() ? context.getString(R.string.gc_list_message_empty_admin) : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no group open, a cancelled result for request 10001 closes the activity.
        if (!hasLogin()) {
            if (resultCode == Activity.RESULT_CANCELED && requestCode == 10001) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        String address = intent.getStringExtra("EXTRA_ADDRESS");
        if (address == null) {
            login = null;
            refreshTitle();
        } else if (!address.equals(login)) {
            login = address;
            refreshTitle();
            loadConversation(true);
        }
        if (hasLogin()) {
            loadGroup();
        } else {
            contactList.reset();
        }

        Logger.info(String.format("GroupChatActivity address: %s", login));
        super.handleIntent(intent);
    }

    @Override
    public void onDetach() {
        getAdapter().onItemsChanged();
        // Clears the drawer callback, which holds this fragment, before detaching.
        groupChatDrawer.setDrawerListener(null);
        super.onDetach();
    }

    @Override
    public String getContactAddress() {
        return selectedMember;
    }
}
