/*
 * Extends the activity title holder with a typing indicator and a presence line found in the given
 * view. showTyping and hideTyping toggle the indicator's visibility together with its start and
 * stop. setPresence shows the presence text only when it is not empty. setStatus picks the title
 * icon.
 */
package com.calrero.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.contacts.ActivityTitleHolder;
import com.calrero.util.StringUtils;
import com.calrero.widget.SendingIndicator;

public class TitleViewHolder extends ActivityTitleHolder {

    private Context context;
    private SendingIndicator typingIndicator;
    private TextView presenceText;
    @SuppressWarnings("unused")
    private ViewGroup container;

    public TitleViewHolder(View view, Context context) {
        super(view);

        this.context = context;

        typingIndicator = (SendingIndicator) view
                .findViewById(R.id.activity_title_typing);

        presenceText = (TextView) view
                .findViewById(R.id.activity_title_presence);

        container = (ViewGroup) view;

        // Hidden at construction, so no indicator appears until showTyping is called.
        typingIndicator.setVisibility(View.GONE);
    }

    public void showTyping() {
        typingIndicator.setVisibility(View.VISIBLE);
        typingIndicator.start();
    }

    public void hideTyping() {
        typingIndicator.setVisibility(View.GONE);
        typingIndicator.stop();
    }

    public void setPresence(String description) {

        presenceText.setText(description);

        // The text is set first, so an empty description also replaces the old text before the
        // view is hidden.
        boolean show = !StringUtils.isEmpty(description);
        presenceText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the peer's presence status as the title icon: green while online (non-zero). */
    public void setStatus(int status) {
        // Any non-zero status, negative values included, selects the green icon; only 0 selects
        // gray.
        setIcon(status != 0 ? R.drawable.ic_status_green : R.drawable.ic_status_gray);
    }

    public void setPresenceVisible(boolean visible) {
        // Changes visibility without checking the text, so it can show an empty line.
        presenceText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
