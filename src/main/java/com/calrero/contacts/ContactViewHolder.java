/*
 * Groups the views of one contact-number row with the adapter that owns the row. The views include
 * the photo, name, number and the call, SMS, video, transfer and favorite buttons. It has no
 * behaviour of its own.
 */
package com.calrero.contacts;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class ContactViewHolder {
    ViewSwitcher actionsFlipper;
    LinearLayout callLayout;
    ImageButton callButton;
    ImageView photo;
    TextView labelText;
    TextView valueText;
    ImageButton moreButton;
    LinearLayout buttonLayout;
    ImageButton favoriteButton;
    LinearLayout footerLayout;
    final ContactNumbersAdapter owner;
    TextView nameText;
    TextView numberText;
    LinearLayout rowLayout;

    ViewSwitcher detailsFlipper;

    LinearLayout expandLayout;

    LinearLayout smsLayout;

    ImageButton videoButton;

    ImageButton smsButton;

    ImageButton transferButton;

    ImageView statusIcon;


    ContactViewHolder(ContactNumbersAdapter contactnumbersadapter)
    {
        super();
        // Only owner is set here, and every view field stays null until it is assigned.
        owner = contactnumbersadapter;
    }
}
