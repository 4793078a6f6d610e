/*
 * Side drawer for a group chat that shows the subject, the creation date, the participant count
 * and the member list, with controls to add a member and to delete or leave the group. The first
 * setData call checks whether the logged-in user created the chat. It then switches labels, view
 * visibility and the participant adapter between the owner layout and the member layout. Small
 * package-private listener classes read the shared drawerListener and subjectDialog fields and
 * call back into setSubject, setParticipantsCount and showSubjectDialog.
 */
package com.calrero.messages.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.messages.Session;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.messages.groupchat.adapter.GroupMenuAdapter;
import com.calrero.messages.groupchat.adapter.MenuCallback;
import com.calrero.messages.groupchat.dialog.SubjectDialog;
import com.calrero.util.DateUtils;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Date;

public class GroupChatDrawer extends RelativeLayout {

    // -1 until set, 1 for the group owner, 0 for other members
    private int mode = -1;

    private TextView participantsText;
    private TextView groupDate;
    private TextView subjectEdit;
    private TextView subject;

    private LinearLayout addMemberContainer;
    private LinearLayout actionButtonContainer;
    private ImageView addMemberIcon;

    private ImageView actionIcon;
    private TextView actionButtonText;
    private ListView drawerList;
    /**
     * True only when the last setSubject call got non-empty text. showSubjectDialog uses it to
     * decide whether to pre-fill the dialog.
     */
    private boolean hasSubject;

    private GroupMenuAdapter participantsAdapter;
    /**
     * Package-private so the helper listeners can reach it. While it is null, clicks and subject
     * edits are not reported.
     */
    GroupChatDrawerListener drawerListener;
    /**
     * showSubjectDialog replaces this each time it runs, and SubjectDialogClickListener reads it
     * when OK is pressed.
     */
    SubjectDialog subjectDialog;
    private Activity activity;

    public GroupChatDrawer(Context context) {
        super(context);
        this.initViews(context);
    }

    public GroupChatDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public GroupChatDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    /**
     * Inflates the layout straight into this view, finds the child views and wires the click
     * handlers. It needs an Activity context.
     */
    private void initViews(Context context) {
        View v = LayoutInflater.from(this.getContext()).inflate(this.getContentLayoutId(), this);

        // Throws ClassCastException if the drawer was created with a context that is not an
        // Activity.
        activity = (Activity) context;
        drawerList = (ListView) v.findViewById(R.id.gc_drawer_list);

        addMemberContainer = (LinearLayout) this.findViewById(R.id.gc_add_member_container);
        addMemberIcon = (ImageView) this.findViewById(R.id.gc_add_member_icon);
        actionButtonContainer = (LinearLayout) this.findViewById(R.id.gc_action_btn_container);

        actionButtonText = (TextView) this.findViewById(R.id.gc_action_btn_text);
        actionIcon = (ImageView) this.findViewById(R.id.gc_action_icon);

        groupDate = (TextView) this.findViewById(R.id.gc_group_date);
        participantsText = (TextView) this.findViewById(R.id.gc_participants_text);
        subjectEdit = (TextView) this.findViewById(R.id.gc_subject_edit);
        subject = (TextView) this.findViewById(R.id.gc_subject);


        // The container and its icon share one listener instance, so a tap on either area fires
        // the same action.
        OnClickListener addMemberListener = new AddMemberClickListener(this);
        OnClickListener actionListener = new ActionButtonClickListener(this);

        addMemberContainer.setOnClickListener(addMemberListener);
        addMemberIcon.setOnClickListener(addMemberListener);
        actionButtonContainer.setOnClickListener(actionListener);
        actionIcon.setOnClickListener(actionListener);

        // Must run after drawerList has been found, because the adapter is attached to it.
        setupParticipantsAdapter();
    }

    /**
     * The owner gets the delete label, the add-member row and the editable subject view. Members
     * get the leave label and a read-only subject. Clearing the listener for members stops the
     * hidden edit view from opening the dialog.
     */
    private void updateViewsForRole() {
        if (this.isAdminMode()) {
            actionButtonText.setText(R.string.button_delete_gc);
            addMemberContainer.setVisibility(View.VISIBLE);
            subjectEdit.setVisibility(View.VISIBLE);
            subjectEdit.setOnClickListener(this.getSubjectContainerListener());
            subject.setVisibility(View.GONE);
        } else {
            actionButtonText.setText(R.string.button_leave);
            addMemberContainer.setVisibility(View.GONE);
            subjectEdit.setVisibility(View.GONE);
            subjectEdit.setOnClickListener(null);
            subject.setVisibility(View.VISIBLE);
        }
    }

    private void updateParticipantsMode() {
        participantsAdapter.setAdminMode(this.isAdminMode());
    }

    public boolean isAdminMode() {
        return mode == 1;
    }

    private int getContentLayoutId() {
        return R.layout.group_chat_drawer_new;
    }

    private MenuCallback getAdapterListener() {
        return new ParticipantsListener(this);
    }

    private OnClickListener getSubjectContainerListener() {
        return new SubjectEditClickListener(this);
    }

    /**
     * Count changes from the adapter come back through ParticipantsListener, which rewrites the
     * participants text.
     */
    private void setupParticipantsAdapter() {
        Activity activity = (Activity) this.getContext();

        participantsAdapter = new GroupMenuAdapter(activity);
        participantsAdapter.setListener(this.getAdapterListener());
        drawerList.setAdapter(participantsAdapter);
    }

    /**
     * The role comes from comparing the chat owner with the logged-in login. getCreatorId() must not
     * be null, or the equals call throws.
     */
    private void updateMode(GroupChat chat) {
        if (chat.getCreatorId().equals(Session.getCurrentUserLogin())) {
            this.setMode(1);
        } else {
            this.setMode(0);
        }
    }

    /**
     * The mode is stored first because both updates below read isAdminMode.
     */
    private void setMode(int newMode) {
        this.mode = newMode;
        this.updateViewsForRole();
        this.updateParticipantsMode();
    }

    /**
     * The count goes in as a String, so the resource's placeholder must accept a string. For
     * example, a count of 3 fills it with "3".
     */
    final void setParticipantsCount(int count) {
        String text = String.format(this.getContext().getString(R.string.gc_settings_participants), String.valueOf(count));
        participantsText.setText(text);

    }

    /**
     * Every 'T' becomes a space before parsing, so a date and time joined by T turn into
     * space-separated text. On ParseException the error is logged and a null date is still passed
     * to formatDate. A null input throws from replace, which is not caught.
     */
    private void parseAndSetGroupDate(String date) {
        Date parsedDate = null;
        try {
            String cleared = date.replace("T", " ");
            parsedDate = DateUtils.parse(cleared);
        } catch (ParseException exc) {
            Logger.error("Error with preparing group chat date.");
        }
        String displayDate = DateUtils.formatDate(this.getContext(), parsedDate);
        setGroupDate(displayDate);
    }

    private void setGroupDate(String date) {
        groupDate.setText(String.format(this.getContext().getString(R.string.gc_settings_date), date));
    }

    public void setDrawerListener(GroupChatDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * The dialog is pre-filled only with a real subject, so the placeholder text is never offered
     * for editing. The text is read from subjectEdit, which only admin mode fills and which alone
     * opens this dialog.
     */
    final void showSubjectDialog() {
        String subj = "";
        if (hasSubject) {
            subj = subjectEdit.getText().toString();
        }
        subjectDialog = new SubjectDialog(activity, subj);
        subjectDialog.setOkListener(new SubjectDialogClickListener(this));
        subjectDialog.show();
    }


    /**
     * The role is computed only on the first call, and later calls keep it even if the chat's
     * creator differs. The subject is set last so that it sees the final mode.
     */
    public void setData(GroupChat chat) {
        if (!this.hasMode()) {
            this.updateMode(chat);
        }
        participantsAdapter.setData(chat);
        this.parseAndSetGroupDate(chat.getCreatedDate());
        this.setSubject(chat.getName());
    }

    public boolean hasMode() {
        return this.mode != -1;
    }

    /**
     * A subject that StringUtils.isEmpty rejects shows a placeholder instead. Owners see a setup
     * prompt and members see a no-subject message.
     */
    public void setSubject(String subject) {
        if (!StringUtils.isEmpty(subject)) {
            hasSubject = true;
            setSubjectText(subject);
        } else {
            hasSubject = false;
            int resId = this.isAdminMode() ? R.string.gc_settings_setup_subject : R.string.gc_settings_no_subject;
            setSubjectText(getContext().getString(resId));
        }
    }

    /**
     * Writes only to the view that is visible for the current role.
     */
    private void setSubjectText(String text) {
        if (this.isAdminMode()) {
            subjectEdit.setText(text);
        } else {
            subject.setText(text);
        }
    }
}
