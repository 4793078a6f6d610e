/*
 * List item for plain text messages. Reset shows the text view and hides every attachment control.
 * Bind fills it with the base class's cached HTML, drawing emoticons through an image getter made
 * once per item and making links tappable. Text flagged by the tilde check shows a fixed
 * unsupported string instead.
 */
package com.calrero.messages.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView.ScaleType;

import com.calrero.R;
import com.calrero.messages.EmoticonImageGetter;
import com.calrero.messages.TildeChecker;
import com.voipswitch.messaging.ChatMessage;

public class TextMessage extends ConversationMessage implements MessageItem {

    /**
     * Created once in the constructor and reused on every bind, so scrolling does not build a new
     * getter each time.
     */
    private EmoticonImageGetter imageGetter;
    
    protected TextMessage(ChatMessage sipMessage,
            Context context) {
        super(sipMessage);
        imageGetter = new EmoticonImageGetter(context);
    }

    @Override
    public void reset(View view) {
        // The row's tag must be a MessageViewHolder, or the cast throws.
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        
        holder.attachmentImage.setScaleType(ScaleType.CENTER_CROP);
        holder.text.setVisibility(View.VISIBLE);
        holder.attachmentContainer.setVisibility(View.GONE);
        holder.attachmentProgress.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        // Recycled rows may carry a width set by an attachment item, so it is restored to wrap
        // content.
        holder.messageContainer.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        
    }

    @Override
    public void bind(View view) {
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        bindText(holder);
    }
    
    private void bindText(MessageViewHolder holder) {
        // The check runs on the raw text, so for such messages the HTML cache is never built.
        if(TildeChecker.containsTilde(getSipMessage().getText())) {
            holder.text.setText(R.string.messages_unsupported_operation);
        } else {            
            holder.text.setText(Html.fromHtml(
                    getCachedText(),
                    imageGetter,
                    null));
            // Without a LinkMovementMethod, links in the HTML would not respond to taps.
            holder.text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
