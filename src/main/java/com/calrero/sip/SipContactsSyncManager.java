package com.calrero.sip;

import android.content.Context;

import com.calrero.VippieApplication;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs contacts by sending the local list, then polling a check request until the server has the
 * merged result and applying its "add" section.
 */
public class SipContactsSyncManager extends ContactUtils {
    public SipContactsSyncManager(Context context) {
        super(context);
    }

    @Override
    protected boolean isValidResponse(String res) {
        return syncContacts(res).booleanValue();
    }

    @Override
    protected boolean isValidBody(String res) {
        return syncContacts(res).booleanValue();
    }

    @Override
    protected boolean isOkStatus(String res) {
        return "200".equals(res);
    }

    @Override
    protected void skipVerification() {
        Logger.info("SipContactsSynchronisationManager verify not needed");
    }

    @Override
    protected List buildRequestParams(String localContacts, String phoneNumber) {
        List params = super.buildRequestParams(localContacts, phoneNumber);
        params.add(new BasicNameValuePair("rp", "http"));
        return params;
    }

    /**
     * Order is login, password, the id returned by the first request, then sm=check.
     */
    protected List buildCheckParams(String id) {
        AccountInfo settings = VippieApplication.getSettings();
        List params = new ArrayList(4);
        params.add(new BasicNameValuePair("l", settings.getLogin()));
        params.add(new BasicNameValuePair("p", settings.getPassword()));
        params.add(new BasicNameValuePair("cl", id));
        params.add(new BasicNameValuePair("sm", "check"));
        return params;
    }

    /**
     * Responses of three characters or fewer are status codes, not data, so they count as failure.
     */
    private Boolean syncContacts(String res) {
        if (res.length() <= 3) {
            return false;
        }
        // Waits half a second before the first check so the server has time to start preparing
        // data.
        pauseFor(500);
        String contactsJson = pollUntilComplete(res);
        Logger.warn("SipContactsSynchronizationManagerNew " + contactsJson);
        // An empty object means nothing to add, which is still a successful sync; it also covers
        // the empty string returned after a give-up, since that fails JSONObject parsing instead.
        if ("{}".equals(contactsJson)) {
            return true;
        }
        try {
            applyAddedContacts(new JSONObject(contactsJson));
            return true;
        } catch (JSONException ex) {
            Logger.info("SipContactsSynchronizationManagerNew error parsing json", ex);
            return false;
        }
    }

    private void applyAddedContacts(JSONObject object) throws JSONException {
        // Throws JSONException when "add" is missing, so a reply without it fails the sync.
        JSONObject added = object.getJSONObject("add");
        addContacts(added.toString());
    }

    // Polls the server until the data is ready, a failure code arrives or 100 attempts pass.
    private String pollUntilComplete(String loc) {
        String str = "";
        long totalSleep = 0;
        int counter = 0;
        while (true) {
            // The cap bounds the wait: at 5000 ms per "454" reply, 100 attempts is about 500 s.
            if (counter >= 100) {
                break;
            }
            // Stops polling once the thread has been interrupted, discarding any earlier reply.
            if (Thread.currentThread().isInterrupted()) {
                str = "";
                break;
            }
            String str2 = requestCheck(loc);
            long sleep = parseDelay(str2);
            if (sleep == -10) {
                str = str2;
                break;
            } else if (sleep == -11) {
                // A give-up code discards any earlier reply so stale data is never applied.
                str = "";
                break;
            } else {
                str = str2;
                totalSleep += sleep;
                pauseFor(sleep);
                counter++;
            }
        }
        // Division truncates, so 7500 ms logs as 7s.
        Logger.warn("SipContactsSynchronizationManagerNew got data after " + (totalSleep / 1000) + "s");
        return str;
    }

    // -10: data is ready, -11: give up, otherwise the delay before the next attempt.
    private long parseDelay(String res) {
        // Anything longer than a status code, or an empty object, is treated as finished data.
        if (res.length() > 3 || "{}".equals(res)) {
            return -10;
        }
        // 454 means not ready yet; retry after 5 seconds. Every other short reply gives up.
        if ("454".equals(res)) {
            return 5000;
        }
        return -11;
    }

    private String requestCheck(String hash) {
        return sendRequest(buildCheckParams(hash), "check");
    }

    private void pauseFor(long millis) {
        Logger.debug("SipContactsSynchronizationManagerNew sleep start");
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            Logger.error("SipContactsSynchronizationManagerNew sleep interrupted", ex);
            Thread.currentThread().interrupt();
        }
        Logger.debug("SipContactsSynchronizationManagerNew sleep stop");
    }
}
