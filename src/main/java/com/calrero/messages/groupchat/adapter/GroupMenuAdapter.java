/*
 * Member list for the group menu. Each row shows a member's name, status icon, avatar and admin
 * label, and in admin mode a remove button for everyone but the creator. When setData delivers
 * members, onDataChanged queues a MemberListLoader on a single background thread shared by all
 * instances. The loader arranges the rows and hands them to postMembers, and MenuHandler then
 * replaces members on the adapter's thread, reports the count and redraws. getCount and getItem
 * read these arranged rows, not the base class's raw list.
 */
package com.calrero.messages.groupchat.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.messages.Session;
import com.calrero.messages.groupchat.GroupMember;
import com.calrero.messages.groupchat.MemberItem;
import com.calrero.messages.groupchat.MemberStatus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupMenuAdapter extends AvatarListAdapter {
    /**
     * Optional; while it is null, count changes and remove clicks are dropped.
     */
    MenuCallback listener;
    /**
     * Read by MemberListLoader when it arranges rows and by bindMemberActions. Set it before
     * setData so the order reflects it.
     */
    boolean adminMode;
    /**
     * Arranged MemberItem rows, replaced by MenuHandler; the list stays empty until the first load
     * finishes.
     */
    List members = new ArrayList();
    /**
     * A Handler built without a Looper argument binds to the constructing thread's Looper. The
     * adapter must therefore be created on a thread that has one, normally the UI thread.
     */
    private Handler messageHandler = new MenuHandler(this);
    private static final ExecutorService MEMBER_LOADER = Executors.newSingleThreadExecutor();

    public GroupMenuAdapter(Activity activity) {
        super(activity);
    }

    public void setListener(MenuCallback listener) {
        this.listener = listener;
    }

    public void setAdminMode(boolean adminMode) {
        this.adminMode = adminMode;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    protected View createView(int position, View view, ViewGroup parent) {
        final MemberItem item = (MemberItem) getItem(position);
        MenuRowHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.group_chat_menu_user_row, null);
            holder = MenuRowHolder.from(view);
            view.setTag(holder);
        } else {
            holder = (MenuRowHolder) view.getTag();
        }
        bindMember(holder, item);
        return view;
    }

    private void bindMember(MenuRowHolder holder, MemberItem item) {
        // The current user sees the "me" string instead of a name.
        if (item.getUserId().equals(Session.getCurrentUserLogin())) {
            holder.name.setText(R.string.gc_me_text);
        } else {
            String userName = item.getName();
            holder.name.setText(userName);
        }
        bindStatusIcon(item, holder.statusIcon);
        bindMemberActions(item, holder);
        loadAvatar(item, holder.avatar);
        // The avatar status badge is always hidden in this menu.
        holder.avatarStatus.setVisibility(View.GONE);
    }

    private void bindMemberActions(GroupMember member, MenuRowHolder holder) {
        // Every branch sets each view's visibility, because recycled rows would otherwise keep the
        // previous member's state. conversationId holds the creator's id, so the creator gets the
        // admin label and never a remove button.
        if (adminMode) {
            if (conversationId.equals(member.getUserId())) {
                holder.admin.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.admin.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.removeButton.setOnClickListener(new UserClickListener(this, member));
            }
        } else {
            holder.removeButton.setVisibility(View.GONE);
            if (conversationId.equals(member.getUserId())) {
                holder.admin.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
            } else {
                holder.admin.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindStatusIcon(GroupMember item, ImageView imageView) {
        // Any status other than JOINED or LEFT keeps the waiting icon. LEFT is the last case, so
        // it needs no break.
        int resId = R.drawable.ic_gc_waiting;
        switch (item.getStatus()) {
            case JOINED:
                resId = R.drawable.ic_gc_joined;
                break;
            case LEFT:
                resId = R.drawable.ic_gc_left;
        }
        imageView.setBackgroundResource(resId);
    }

    @Override
    protected void onDataChanged() {
        // Loads run one at a time in the order of the data changes, so the newest list is posted
        // last.
        MEMBER_LOADER.execute(new MemberListLoader(this));
    }

    void postMembers(List list) {
        // What code 0 is the one MenuHandler handles. sendMessage queues it for the handler's
        // thread, so the list is swapped in there.
        Message message = messageHandler.obtainMessage(0, list);
        messageHandler.sendMessage(message);
    }

    final void notifyCount(List list) {
        if (listener != null) {
            // Example: a list of four rows with one DELETED member reports 3.
            int count = 0;
            for (Object aList : list) {
                GroupMember member = (GroupMember) aList;
                if (member.getStatus() != MemberStatus.DELETED) {
                    count++;
                }
            }
            listener.onCountChanged(count);
        }
    }

    final Comparator getComparator() {
        return new NameComparator(this);
    }
}
