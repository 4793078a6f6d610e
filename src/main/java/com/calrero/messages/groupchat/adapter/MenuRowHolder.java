/*
 * Caches the views of one inflated menu row, so recycled rows skip repeated findViewById lookups.
 * GroupMenuAdapter creates one holder per new row and keeps it in the view's tag.
 */
package com.calrero.messages.groupchat.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.R;

class MenuRowHolder {
    public LinearLayout container;
    public TextView name;
    public ImageView statusIcon;
    public TextView status;
    public TextView admin;
    public ImageView avatar;
    public ImageView avatarStatus;
    public ImageButton removeButton;

    /**
     * Each id is looked up in the given row view; an id not found leaves that field null.
     */
    static MenuRowHolder from(View view) {
        MenuRowHolder holder = new MenuRowHolder();
        holder.container = (LinearLayout)view.findViewById(R.id.gc_menu_user_container);
        holder.name = (TextView)view.findViewById(R.id.gc_menu_user_name);
        holder.statusIcon = (ImageView)view.findViewById(R.id.gc_menu_user_status_icon);
        holder.status = (TextView)view.findViewById(R.id.gc_menu_user_status);
        holder.admin = (TextView)view.findViewById(R.id.gc_menu_user_admin);
        holder.avatar = (ImageView)view.findViewById(R.id.avatar_image);
        holder.avatarStatus = (ImageView)view.findViewById(R.id.avatar_status_icon);
        holder.removeButton = (ImageButton)view.findViewById(R.id.gc_menu_remove_user);
        return holder;
    }
}
