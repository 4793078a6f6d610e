/*
 * Holds the single text view of a notification row. create looks it up by id once, so each bind
 * uses the stored field and does not search the view tree again.
 */
package com.calrero.messages.items.notification;

import android.view.View;
import android.widget.TextView;

import com.calrero.R;

public class NotificationViewHolder {

    public TextView text;


    public static NotificationViewHolder create(View view) {
        NotificationViewHolder holder = new NotificationViewHolder();
        holder.text = (TextView) view.findViewById(R.id.nofification_text);

        return holder;
    }
    

}
