/*
 * Shows the help menu and attaches a click listener to each of its six rows and icons: the FAQ
 * row, the feedback row, and two pairs of social icon and text label. Each listener receives this
 * activity; what a tap does is decided inside those listener classes.
 */
package com.calrero.dialer;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;

public class HelpActivity extends BaseActionBarActivity {

    Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);
        LinearLayout menuFAQ = (LinearLayout) findViewById(R.id.help_faq_row);
        LinearLayout menuFeedback = (LinearLayout) findViewById(R.id.help_feedback_row);
        ImageButton iconFb = (ImageButton) findViewById(R.id.help_icon_fb);
        ImageButton iconTw = (ImageButton) findViewById(R.id.help_icon_twitter);
        TextView textFb = (TextView) findViewById(R.id.help_facebook_text);
        TextView textTw = (TextView) findViewById(R.id.help_twitter_text);

        appContext = getApplicationContext();


        // All six lookups above must find their views; a missing id in the help layout would make
        // these calls throw NullPointerException.
        menuFAQ.setOnClickListener(new HelpFaqListener(this));
        menuFeedback.setOnClickListener(new HelpFeedbackListener(this));
        iconFb.setOnClickListener(new HelpFbIconListener(this));
        iconTw.setOnClickListener(new HelpTwitterIconListener(this));
        textFb.setOnClickListener(new HelpFbTextListener(this));
        textTw.setOnClickListener(new HelpTwitterTextListener(this));
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.more_help);
    }

}
