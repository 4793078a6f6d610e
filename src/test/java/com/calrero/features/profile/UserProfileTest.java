/*
 * Checks how UserProfile reads its fields from a server JSON object. FULL is one record whose
 * birth date and sp value are filled in per case; each case builds a profile from it and reads the
 * values back through the getters and UserProfile.isDefaultBirthDate.
 */
package com.calrero.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    /**
     * Short keys as the server sends them; %s receives the birth date and %d the sp value, so one
     * template covers dated and undated, opted-in and opted-out profiles.
     */
    private static final String FULL = "{fn:'Alice',ln:'Smith',em:'a@example.com',co:'DE',ci:'Berlin',sx:'f',tz:1,"
            + "bd:'%s',sp:%d,pn:'4915112345',un:'alice'}";

    @Test
    public void readsTheServersFields() throws Exception {
        UserProfile p = new UserProfile(new JSONObject(String.format(FULL, "1990-05-17", 1)));
        assertEquals("Berlin", p.getCity());
        assertEquals("alice", p.getUsername());
        assertTrue(p.getOptedIn());
        assertFalse(UserProfile.isDefaultBirthDate(p.getBirthDate()));

        // An empty birth date reads as the default date, and an sp of 2 reads as not opted in.
        p = new UserProfile(new JSONObject(String.format(FULL, "", 2)));
        assertTrue(UserProfile.isDefaultBirthDate(p.getBirthDate())); // no birthday
        assertFalse(p.getOptedIn()); // only 1 opts in
    }

    @Test
    public void aMissingFieldResetsTheProfile() throws Exception {
        JSONObject json = new JSONObject(String.format(FULL, "1990-05-17", 1));
        // Dropping "un" sends the constructor down its reset path: first name, opt-in and birth
        // date fall back to their defaults, yet the phone number is still set.
        json.remove("un");
        UserProfile p = new UserProfile(json);
        assertEquals("", p.getFirstName());
        assertFalse(p.getOptedIn());
        assertTrue(UserProfile.isDefaultBirthDate(p.getBirthDate()));
        assertEquals("4915112345", p.getPhoneNumber());
    }
}
