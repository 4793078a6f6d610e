package com.calrero.tabs;

import com.calrero.VippieApplication;
import com.voipswitch.util.Logger;

/**
 * Off the UI thread: starts the SIP services if the account is not registered, then asks the
 * server (/hello.ashx) for the app versions. The answer's first line is the newest version, an
 * optional second line the oldest version still allowed, e.g. "2.4.0\n2.0.0". Below the oldest
 * the update is obligatory, below the newest optional; the dialog names the newest version.
 */
class VersionCheckTask implements Runnable {
    final TabsFragmentActivity activity;

    VersionCheckTask(TabsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!VippieApplication.getSipManager().isRegistered()) {
            VippieApplication.startServices();
        }
        String body = activity.fetchLatestVersion();
        if (body == null || body.trim().length() == 0) {
            return;
        }
        try {
            String[] lines = body.trim().split("\\s*\n\\s*");
            String[] current = VippieApplication.getVersionName().split("\\.");
            if (lines.length > 1 && activity.isVersionLower(current, lines[1].split("\\."))) {
                activity.handler.obtainMessage(2, lines[0]).sendToTarget();
            } else if (activity.isVersionLower(current, lines[0].split("\\."))) {
                activity.handler.obtainMessage(1, lines[0]).sendToTarget();
            }
        } catch (RuntimeException e) {
            Logger.error("VersionCheckTask: cannot read the version answer: " + body, e);
        }
    }
}
