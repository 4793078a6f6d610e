package com.calrero;

import com.calrero.server.AppServer;
import com.calrero.settings.SettingsStore;

/** A signed-in user of the server replacement. */
public final class TestUser {
    private TestUser() {
    }

    /** Creates an account with the phone number and stores its login and password as sign-in does. */
    public static void signIn(AppServer server, String phone) {
        String[] account = server.addAccount("1", phone, 0);
        SettingsStore store = VippieApplication.getSettings().getSettingsStore();
        store.get("settings_key_user_name").set(account[0]);
        store.get("settings_key_password").set(account[1]);
        store.save();
    }
}
