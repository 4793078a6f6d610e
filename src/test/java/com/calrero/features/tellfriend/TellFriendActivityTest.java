/*
 * Follows the invite path from the contacts tab. The test filters to app users and searches for a
 * name with no match, then clicks invite and checks that TellFriendActivity starts. That activity
 * is built with the recorded intent; on setup it hands a share chooser to the system and finishes
 * itself.
 */
package com.calrero.features.tellfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.calrero.R;
import com.calrero.contacts.ContactPickerLauncher;
import com.calrero.tabs.TabsFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TellFriendActivityTest {

    @Test
    public void inviteFromContactsWithoutMatchSharesTheInvitation() {
        TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
        Fragment contacts = null;
        // Picks out the ContactPickerLauncher fragment among the tab fragments; if none is found,
        // contacts stays null and the clicks below throw.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactPickerLauncher) {
                contacts = f;
            }
        }
        contacts.getView().findViewById(R.id.contacts_filter_vippie).performClick();
        ((EditText) contacts.getView().findViewById(R.id.contacts_search)).setText("nobody");
        // Runs the main looper's queued work so the search filter is applied before the invite
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        contacts.getView().findViewById(R.id.contacts_invite).performClick();
        Intent tell = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TellFriendActivity.class.getName(), tell.getComponent().getClassName());

        // Setting up the activity with the recorded intent is enough; it starts the chooser during
        // setup without any click.
        ActivityController<TellFriendActivity> controller = Robolectric.buildActivity(TellFriendActivity.class, tell).setup();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the app's name, and the activity is already finishing once the
        // chooser is started.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(controller.get().getString(R.string.app_name)));
        assertTrue(controller.get().isFinishing());
    }
}
