/*
 * Checks the intro's button: pressing it stores the intro as seen, finishes the intro and starts
 * Main, and Main then passes through BeginActivity to the registration screen.
 */
package com.calrero.registration.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrero.Main;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.registration.BeginActivity;
import com.calrero.registration.fragment.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /** The intro's button, "Start", marks the intro seen and goes on through Main to the registration screen. */
    @Test
    public void startMarksIntroSeenAndOpensRegistration() {
        Activity intro = Robolectric.buildActivity(Intro.class).setup().get();
        // The label is read from the "go" view inside "skip", while the click goes to "skip"
        // itself.
        assertEquals("Start", ((TextView) intro.findViewById(R.id.skip).findViewById(R.id.go)).getText().toString());
        intro.findViewById(R.id.skip).performClick();

        assertTrue(VippieApplication.getSettings().getSettingsStore().get("was_intro").getBoolean());
        assertTrue(intro.isFinishing());
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        // Robolectric only records started activities, so each next intent is built into its
        // activity by hand to follow the chain.
        Activity mainActivity = Robolectric.buildActivity(Main.class, main).setup().get();
        Intent begin = shadowOf(mainActivity).getNextStartedActivity();
        Activity beginActivity = Robolectric.buildActivity(BeginActivity.class, begin).setup().get();
        assertEquals(RegistrationActivity.class.getName(),
                shadowOf(beginActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
