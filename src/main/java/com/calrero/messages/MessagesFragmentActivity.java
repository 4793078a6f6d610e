package com.calrero.messages;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calrero.R;
import com.calrero.SingleFragmentActivity;

/**
 * The conversation screen: a one-to-one chat (MessagesActivity) or, for MESSAGES_TYPE 2, a group
 * chat (Session). The fragment reads EXTRA_ADDRESS, EXTRA_LOGIN, EXTRA_ATTACHMENT and
 * EXTRA_FROM_PUSH from this activity's intent; a new intent replaces the fragment.
 */
public class MessagesFragmentActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return getIntent().getIntExtra("MESSAGES_TYPE", 0) == 2 ? new Session() : createChatFragment();
    }

    /** The one-to-one chat fragment this screen shows. */
    protected MessagesFragment createChatFragment() {
        return new MessagesActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showFragment(createFragment());
    }

    /**
     * The recipient pickers (request 10001) and the chat's Add to phone book (request 7) start the
     * contact picker from this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 || requestCode == 7) {
            getSupportFragmentManager().findFragmentById(R.id.content_frame).onActivityResult(requestCode, resultCode, data);
        }
    }
}
