/* Stand-in for the native SIP/media engine (maker's SDK JNI wrapper), written from the app's calls. */
package com.voipswitch.pjsipwrapper;

import android.content.Context;

import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The engine's static entry points, kept in memory: no network and no audio device. Accounts
 * and calls live in maps; each request that changes them is reported to the listener on the
 * engine's own event thread, in the order the requests were made. Status calls return 0 on
 * success and a negative value on failure; account and call ids are >= 0.
 * <p>
 * Numbers reported: registration state 200 (registered) and 0 (unregistered); call states 1
 * incoming, 2 calling, 3 ringing, 4 confirmed, 5 disconnected; media state 1 active, 2 held.
 */
public final class PJSIPWrapper {

    public static final int REG_REGISTERED = 200;
    public static final int REG_UNREGISTERED = 0;

    public static final int CALL_INCOMING = 1;
    public static final int CALL_CALLING = 2;
    public static final int CALL_RINGING = 3;
    public static final int CALL_CONFIRMED = 4;
    public static final int CALL_DISCONNECTED = 5;

    public static final int MEDIA_ACTIVE = 1;
    public static final int MEDIA_HELD = 2;

    private static final int ERROR = -1;

    private static final class Account {
        final String localUri;
        final String registrar;
        int presenceStatus;
        String presenceText;

        Account(String localUri, String registrar) {
            this.localUri = localUri;
            this.registrar = registrar;
        }
    }

    private static final class CallInfo {
        final int accountId;
        final String remoteUri;
        int state;
        boolean video;
        boolean held;
        boolean inConference;

        CallInfo(int accountId, String remoteUri, int state, boolean video) {
            this.accountId = accountId;
            this.remoteUri = remoteUri;
            this.state = state;
            this.video = video;
        }
    }

    private static volatile PJSIPListener listener;
    private static boolean created;
    private static boolean initialized;
    private static boolean running;
    private static ExecutorService events;

    private static final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    private static final Map<Integer, CallInfo> calls = new LinkedHashMap<Integer, CallInfo>();
    private static final Map<String, String> settings = new LinkedHashMap<String, String>();
    private static final Map<String, Integer> codecPriorities = new LinkedHashMap<String, Integer>();
    private static int nextAccountId;
    private static int nextCallId;

    private PJSIPWrapper() {
    }

    public static synchronized int create() {
        if (events == null) {
            events = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "pjsip-events");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        created = true;
        return 0;
    }

    public static void setListener(PJSIPListener l) {
        listener = l;
    }

    public static synchronized int init(Context context, int transportMode, String srvDomain, boolean useHtc,
                                        boolean enablePush, boolean enableMedia) {
        if (!created) {
            return ERROR;
        }
        settings.put("transport", String.valueOf(transportMode));
        settings.put("srvDomain", srvDomain);
        initialized = true;
        return 0;
    }

    public static synchronized int main() {
        if (!initialized) {
            return ERROR;
        }
        running = true;
        return 0;
    }

    /** Drops every call and account without reporting (the app removes its accounts first). */
    public static synchronized int release() {
        if (!created) {
            return ERROR;
        }
        calls.clear();
        accounts.clear();
        running = false;
        initialized = false;
        created = false;
        return 0;
    }

    public static synchronized void setOutboundProxy(String proxy) {
        settings.put("outboundProxy", proxy);
    }

    public static synchronized void setStunServer(String server) {
        settings.put("stun", server);
    }

    public static synchronized void setIceEnabled(boolean enabled) {
        settings.put("ice", String.valueOf(enabled));
    }

    public static synchronized void setTurnServer(boolean enabled, String server, String realm, String user,
                                                  String password) {
        settings.put("turn", enabled ? server : null);
    }

    public static synchronized void setTransportSecurity(int mode, int verify, String caListFile, String certFile,
                                                         String privKeyFile) {
        settings.put("tlsMode", String.valueOf(mode));
    }

    public static synchronized void setUserAgent(String userAgent) {
        settings.put("userAgent", userAgent);
    }

    public static synchronized void setCodecPriority(String codec, int priority, int network) {
        codecPriorities.put(codec + "/" + network, Integer.valueOf(priority));
    }

    public static synchronized void setTunnelPort(int port) {
        settings.put("tunnelPort", String.valueOf(port));
    }

    public static synchronized void setTunnelIP(String ip) {
        settings.put("tunnelIp", ip);
    }

    /** Adds the account and reports it registered (200). */
    public static synchronized int registerAccount(String localUri, String registrar, String realm, String password,
                                                   String userId, String contactParams, boolean publish,
                                                   boolean enable, boolean refresh, String instanceId) {
        if (!running || isEmpty(localUri) || isEmpty(registrar)) {
            return ERROR;
        }
        final int id = nextAccountId++;
        accounts.put(Integer.valueOf(id), new Account(localUri, registrar));
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onRegistrationStateChanged(id, REG_REGISTERED, "OK");
            }
        });
        return id;
    }

    /** Ends the account's calls, removes it and reports it unregistered (0). */
    public static synchronized int removeAccount(final int accountId) {
        if (accounts.remove(Integer.valueOf(accountId)) == null) {
            return ERROR;
        }
        for (Integer callId : new ArrayList<Integer>(calls.keySet())) {
            if (calls.get(callId).accountId == accountId) {
                disconnect(callId.intValue(), 200);
            }
        }
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onRegistrationStateChanged(accountId, REG_UNREGISTERED, "Unregistered");
            }
        });
        return 0;
    }

    public static synchronized int[] getAccounts() {
        int[] ids = new int[accounts.size()];
        int i = 0;
        for (Integer id : accounts.keySet()) {
            ids[i++] = id.intValue();
        }
        return ids;
    }

    /** The calls that have not ended (the far end of the network stand-in hangs them up). */
    public static synchronized int[] getCalls() {
        int[] ids = new int[calls.size()];
        int i = 0;
        for (Integer id : calls.keySet()) {
            ids[i++] = id.intValue();
        }
        return ids;
    }

    /** Starts a call and reports calling, ringing (180) and confirmed (200). */
    public static synchronized int makeCall(int accountId, String uri, boolean video, boolean encrypted) {
        if (!accounts.containsKey(Integer.valueOf(accountId)) || isEmpty(uri)) {
            return ERROR;
        }
        final int id = nextCallId++;
        calls.put(Integer.valueOf(id), new CallInfo(accountId, uri, CALL_CALLING, video));
        reportState(id, CALL_CALLING, 0, uri);
        reportState(id, CALL_RINGING, 180, uri);
        calls.get(Integer.valueOf(id)).state = CALL_CONFIRMED;
        reportState(id, CALL_CONFIRMED, 200, uri);
        return id;
    }

    /**
     * An INVITE from fromUri reaching the account: the stand-in has no network, so the far end
     * (e.g. a test) calls this. Reports the call as incoming; its id, or -1 for an unknown account.
     */
    public static synchronized int receiveCall(int accountId, final String fromUri, final boolean video) {
        if (!accounts.containsKey(Integer.valueOf(accountId)) || isEmpty(fromUri)) {
            return ERROR;
        }
        final int id = nextCallId++;
        calls.put(Integer.valueOf(id), new CallInfo(accountId, fromUri, CALL_INCOMING, video));
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onIncomingCall(id, fromUri, video);
            }
        });
        return id;
    }

    public static synchronized int makeCallToParking(int accountId, String uri, boolean video, String slot) {
        if (isEmpty(slot)) {
            return ERROR;
        }
        return makeCall(accountId, uri, video, false);
    }

    public static synchronized int hangupCall(int callId) {
        if (!calls.containsKey(Integer.valueOf(callId))) {
            return ERROR;
        }
        disconnect(callId, 200);
        return 0;
    }

    /**
     * The far end ends the call (the network stand-in, e.g. a test, calls this): 200 hangs up, a
     * status of 300 or more (e.g. 486 busy) refuses it, and the call fails with that status.
     */
    public static synchronized int remoteHangup(int callId, int code) {
        if (!calls.containsKey(Integer.valueOf(callId))) {
            return ERROR;
        }
        disconnect(callId, code);
        return 0;
    }

    /**
     * Answers a call that is still incoming: 1xx rings, 2xx confirms, any other code (e.g. 486)
     * disconnects it with that code.
     */
    public static synchronized int answerCall(int callId, int code, boolean video) {
        CallInfo call = calls.get(Integer.valueOf(callId));
        if (call == null || (call.state != CALL_INCOMING && call.state != CALL_RINGING) || code < 100) {
            return ERROR;
        }
        if (code < 200) {
            call.state = CALL_RINGING;
            reportState(callId, CALL_RINGING, code, call.remoteUri);
        } else if (code < 300) {
            call.state = CALL_CONFIRMED;
            call.video = video;
            reportState(callId, CALL_CONFIRMED, code, call.remoteUri);
        } else {
            disconnect(callId, code);
        }
        return 0;
    }

    public static synchronized int dialDTMF(int callId, String digits, int duration) {
        CallInfo call = calls.get(Integer.valueOf(callId));
        if (call == null || call.state != CALL_CONFIRMED || digits == null || !digits.matches("[0-9*#A-Da-d]+")) {
            return ERROR;
        }
        return 0;
    }

    /** Holds or resumes a confirmed call and reports its media state (2 held, 1 active). */
    public static synchronized int setCallHold(final int callId, boolean hold) {
        CallInfo call = calls.get(Integer.valueOf(callId));
        if (call == null || call.state != CALL_CONFIRMED) {
            return ERROR;
        }
        call.held = hold;
        final int media = hold ? MEDIA_HELD : MEDIA_ACTIVE;
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onMediaStateChanged(callId, media);
            }
        });
        return 0;
    }

    public static synchronized int setCallVideo(final int callId, final boolean enable) {
        CallInfo call = calls.get(Integer.valueOf(callId));
        if (call == null || call.state != CALL_CONFIRMED) {
            return ERROR;
        }
        call.video = enable;
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onVideoModeChanged(callId, enable ? 1 : 0);
            }
        });
        return 0;
    }

    public static synchronized void addToConference(int callId) {
        CallInfo call = calls.get(Integer.valueOf(callId));
        if (call != null) {
            call.inConference = true;
        }
    }

    public static synchronized void removeFromConference(int callId) {
        CallInfo call = calls.get(Integer.valueOf(callId));
        if (call != null) {
            call.inConference = false;
        }
    }

    /** A blind transfer hands the call on, so it ends here. */
    public static synchronized int transferCall(int callId, String uri) {
        CallInfo call = calls.get(Integer.valueOf(callId));
        if (call == null || call.state != CALL_CONFIRMED || isEmpty(uri)) {
            return ERROR;
        }
        disconnect(callId, 200);
        return 0;
    }

    /** An attended transfer joins the two parties, so both calls end here. */
    public static synchronized int transferCalls(int callToTransfer, int newActiveCall) {
        CallInfo first = calls.get(Integer.valueOf(callToTransfer));
        CallInfo second = calls.get(Integer.valueOf(newActiveCall));
        if (first == null || second == null || callToTransfer == newActiveCall) {
            return ERROR;
        }
        disconnect(callToTransfer, 200);
        disconnect(newActiveCall, 200);
        return 0;
    }

    public static synchronized int sendInfo(int accountId, String body, String toUri, String fromUri, String mime,
                                            String sessionId) {
        if (!accounts.containsKey(Integer.valueOf(accountId)) || isEmpty(toUri) || body == null) {
            return ERROR;
        }
        return 0;
    }

    /** Accepts the message for sending and reports its send status (200) under its id. */
    public static synchronized int sendSMS(int accountId, String body, String toUri, String fromUri, String mime,
                                           String charset, final String msgId) {
        if (!accounts.containsKey(Integer.valueOf(accountId)) || isEmpty(toUri) || body == null) {
            return ERROR;
        }
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onMessageSendStatus(msgId, "OK", 200);
            }
        });
        return 0;
    }

    /** A SIP MESSAGE arriving from the network: reported to the listener as received. */
    public static synchronized void receiveMessage(final String from, final String mime, final String body,
                                                   final String msgId) {
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onMessageReceived(from, mime, body, msgId);
            }
        });
    }

    /**
     * The voicemail box's message-waiting notification (an RFC 3842 message summary) reaching the
     * account: the network stand-in, e.g. a test, calls this with the box's new and old messages.
     */
    public static synchronized int receiveMwi(final int accountId, int newMessages, int oldMessages) {
        if (!accounts.containsKey(Integer.valueOf(accountId))) {
            return ERROR;
        }
        final String summary = "Messages-Waiting: " + (newMessages > 0 ? "yes" : "no") + "\r\nVoice-Message: "
                + newMessages + "/" + oldMessages + "\r\n";
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onMwi(accountId, summary);
            }
        });
        return 0;
    }

    /** Stores the account's presence and reports it for the account's own address. */
    public static synchronized int publishMyPresence(int accountId, final int status, final String text) {
        final Account account = accounts.get(Integer.valueOf(accountId));
        if (account == null) {
            return ERROR;
        }
        account.presenceStatus = status;
        account.presenceText = text;
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onPresence(account.localUri, status, text);
            }
        });
        return 0;
    }

    /**
     * Reports the presence known for the address: what an account held here published, else 0
     * (offline). Unsubscribing reports nothing.
     */
    public static synchronized int subscribeForPresence(final String uri, boolean subscribe) {
        if (isEmpty(uri)) {
            return ERROR;
        }
        if (subscribe) {
            Account account = findAccount(uri);
            final int status = account != null ? account.presenceStatus : 0;
            final String text = account != null ? account.presenceText : null;
            report(new Callback() {
                @Override
                public void run(PJSIPListener l) {
                    l.onPresence(uri, status, text);
                }
            });
        }
        return 0;
    }

    public static synchronized int sendPresenceSubscribeRequestResponse(int accountId, String uri, boolean accept) {
        if (!accounts.containsKey(Integer.valueOf(accountId)) || isEmpty(uri)) {
            return ERROR;
        }
        return 0;
    }

    public static synchronized int rlmiSubscribeToList(int accountId, String list) {
        if (!accounts.containsKey(Integer.valueOf(accountId)) || isEmpty(list)) {
            return ERROR;
        }
        return 0;
    }

    public static synchronized int rlmiUnsubscribeFromList(int accountId, String list) {
        if (!accounts.containsKey(Integer.valueOf(accountId)) || isEmpty(list)) {
            return ERROR;
        }
        return 0;
    }

    private static void disconnect(int callId, int code) {
        CallInfo call = calls.remove(Integer.valueOf(callId));
        if (call != null) {
            reportState(callId, CALL_DISCONNECTED, code, call.remoteUri);
        }
    }

    private static void reportState(final int callId, final int state, final int code, final String remote) {
        report(new Callback() {
            @Override
            public void run(PJSIPListener l) {
                l.onCallStateChanged(callId, state, code, remote);
            }
        });
    }

    private static Account findAccount(String uri) {
        String address = bareAddress(uri);
        for (Account account : accounts.values()) {
            if (address.equals(bareAddress(account.localUri))) {
                return account;
            }
        }
        return null;
    }

    /** "Name" <sip:user@host:port;params> -> user@host (the port does not tell users apart) */
    private static String bareAddress(String uri) {
        String s = uri.trim();
        int lt = s.indexOf('<');
        if (lt >= 0) {
            int gt = s.indexOf('>', lt);
            s = s.substring(lt + 1, gt > lt ? gt : s.length());
        }
        if (s.startsWith("sip:")) {
            s = s.substring(4);
        } else if (s.startsWith("sips:")) {
            s = s.substring(5);
        }
        int semi = s.indexOf(';');
        if (semi >= 0) {
            s = s.substring(0, semi);
        }
        int colon = s.indexOf(':', s.indexOf('@') + 1);
        return (colon >= 0 ? s.substring(0, colon) : s).toLowerCase();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** One callback, run later on the event thread for the listener set when it was reported. */
    private abstract static class Callback implements Runnable {
        private final PJSIPListener target = listener;

        abstract void run(PJSIPListener l);

        @Override
        public final void run() {
            if (target != null) {
                try {
                    run(target);
                } catch (RuntimeException e) {
                    Logger.warn("PJSIPWrapper listener error: " + e, e);
                }
            }
        }
    }

    private static void report(Callback callback) {
        if (events != null) {
            events.execute(callback);
        }
    }
}
