/*
 * Opens the help screen and taps the FAQ row and the two social links in turn, checking that each
 * one starts a view of its own web address.
 */
package com.calrero.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.calrero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /** FAQ, Facebook and Twitter each open their own page. */
    @Test
    public void eachRowOpensItsOwnAddress() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.help_faq_row).performClick();
        // Each getNextStartedActivity call takes the intent off the queue, so every check sees
        // only the intent its own click started.
        assertEquals("https://calrero.example.com/faq", shadowOf(help).getNextStartedActivity().getDataString());
        help.findViewById(R.id.help_facebook_text).performClick();
        assertEquals("https://www.facebook.com/calrero", shadowOf(help).getNextStartedActivity().getDataString());
        help.findViewById(R.id.help_icon_twitter).performClick();
        assertEquals("https://twitter.com/calrero", shadowOf(help).getNextStartedActivity().getDataString());
    }
}
