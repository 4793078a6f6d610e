/*
 * Messages screen variant that uses the calling layout and the calling adapter, with the
 * empty-list messages turned into no-ops. Once its view exists, it posts a delayed task that
 * focuses the message input and raises the keyboard. createIntent builds the intent for the
 * calling activity from a URI's type, address and user name.
 */
package com.calrero.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrero.R;
import com.calrero.messages.widget.CallingMessageAdapter;
import com.calrero.messages.widget.MessagesListAdapter;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.util.Uri;

public class CallingFragment extends MessagesActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * super.onViewCreated is not called here. The focus task runs 500 ms later on the shared
     * handler, and FocusRunnable skips its work if messageInput is still null at that point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //show keyboard on fragment open
        handler.postDelayed(new FocusRunnable(this), 500);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.messages_calling;
    }

    /**
     * Unlike the attachments variant, this adds no attachment extra.
     */
    public static Intent createIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, MessagesFragmentActivityCalling.class);
        MessagesFragment.putType(intent, uri.getType());
        MessagesFragment.putAddress(intent, MessageEntry.getAddress(uri));
        MessagesFragment.putLogin(intent, uri.getUserName());
        return intent;
    }

    @Override
    protected MessagesListAdapter createAdapter() {
        return new CallingMessageAdapter(getActivity());
    }

    @Override
    protected void showMessageResId(int empty) {

    }

    @Override
    protected void showMessage(String empty) {

    }
}
