/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.calrero.VippieApplication;
import com.calrero.calllog.CallLogStore;
import com.calrero.features.attachment.AttachmentListener;
import com.calrero.features.attachment.AttachmentUtils;
import com.calrero.features.avatar.AvatarLoader;
import com.calrero.features.avatar.AvatarUpdater;
import com.calrero.features.voicemail.MainVoicemailActivity;
import com.calrero.service.sip.SipEngineException;
import com.calrero.settings.AppAccess;
import com.calrero.sip.ContactUtils;
import com.voipswitch.avatar.AvatarStore;
import com.voipswitch.calllog.CallsLog;
import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.contacts.ContactStore;
import com.voipswitch.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's view of the SIP engine. It drives the app's own engine wrapper
 * (com.calrero.service.sip.SipEngine, run by com.calrero.service.SipService) and hears the
 * engine's events through the "com.calrero.*" broadcasts that wrapper sends; it keeps the
 * registration state, the account's calls and the presence heard, and tells its listeners on the
 * main thread. Account state, voicemail and attachments go to the app's server over HTTP, at the
 * URL the app's settings give. Contacts, avatars and call history are the app's own stores.
 */
public class SipEngine {

    private static final String PREFIX = "com.calrero.";
    /** Registration status while a registration is under way. */
    private static final int REGISTERING = -1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SipEngine-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final SipAccount account = new SipAccount(this);
    private final SipService sipService = new SipService(this);
    private final CallController callController = new CallController(this);
    private final PresenceManager presenceManager = new PresenceManager(this);
    private final Events events = new Events();
    private final EventNotifier eventNotifier = new EventNotifier();
    private final MessageManager messageManager = new MessageManager();
    private final StatusNotifier statusNotifier = new StatusNotifier();
    private final ContactLookup contactLookup = new ContactLookup();
    private final Transport transport = new Transport();
    private final VoicemailService voicemailService = new VoicemailService();
    private final AttachmentUploader attachmentUploader = new AttachmentUploader();
    private final AttachmentStore attachmentStore = new AttachmentStore();
    private final CallHistory callHistory = new CallHistory();
    private final CodecManager codecManager = new CodecManager();
    private final SoundManager soundManager = new SoundManager();
    private final NativeStats nativeStats = new NativeStats();
    private final AtomicReference<Boolean> openState = new AtomicReference<Boolean>(Boolean.FALSE);
    private final AtomicInteger messageIds = new AtomicInteger();

    private final CopyOnWriteArrayList<SipManagerCallback> callbacks = new CopyOnWriteArrayList<SipManagerCallback>();
    private final CopyOnWriteArrayList<EventListener> engineListeners = new CopyOnWriteArrayList<EventListener>();

    private AvatarLoader avatarLoader;
    private AvatarUpdater avatarUpdater;
    private BroadcastReceiver receiver;
    private volatile boolean open;
    private volatile boolean ready;
    private volatile int registrationStatus;
    private volatile boolean startedFromPush;
    private volatile boolean userHangup;

    public SipEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    Context getContext() {
        return context;
    }

    // ------------------------------------------------------------------ life cycle

    /**
     * Opens the engine: starts the SIP service and listens to its events. The engine is ready
     * (onReady) once the service reports that it started the stack or had it running.
     */
    public synchronized void start(boolean listenChanges) throws SipRegistrationException {
        listen();
        open = true;
        ready = false; // the service's answer to this start makes it ready again, running or not
        for (SipManagerCallback c : callbacks) {
            c.onOpen(this);
        }
        try {
            context.startService(new Intent(context, com.calrero.service.SipService.class));
        } catch (RuntimeException e) {
            throw new SipRegistrationException("SIP service not started: " + e, e);
        }
    }

    /**
     * Stops the SIP stack (the service releases it; the account's removal comes back as an
     * unregistered event); start opens it again.
     */
    public synchronized void stop() {
        ready = false;
        open = false;
        Intent deinit = com.calrero.service.SipService.createDeinitIntent(0);
        deinit.setPackage(context.getPackageName());
        context.sendBroadcast(deinit);
        for (SipManagerCallback c : callbacks) {
            c.onClose(this);
        }
    }

    /** As stop, and the SIP service ends (its notification with it); the engine no longer listens to it. */
    public synchronized void close() {
        stop();
        context.stopService(new Intent(context, com.calrero.service.SipService.class));
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (RuntimeException e) {
                Logger.warn("SipEngine: unregistering receiver failed: " + e);
            }
            receiver = null;
        }
        registrationStatus = 0; // the unregistered event is no longer heard
    }

    /** Registers the profile's account with the running stack; the result comes as events. */
    public void register(SipProfile profile) throws SipRegistrationException {
        if (!ready) {
            throw new SipRegistrationException("SIP engine not ready");
        }
        account.user = profile.userName;
        account.domain = profile.proxy;
        account.port = profile.port;
        int previous = registrationStatus;
        registrationStatus = REGISTERING;
        for (SipManagerCallback c : callbacks) {
            c.onRegistrationStarted(this);
        }
        for (EventListener l : engineListeners) {
            if (l instanceof SipEngineListener) {
                ((SipEngineListener) l).onRegistering(this);
            }
        }
        try {
            com.calrero.service.sip.SipEngine.register(profile.userName, profile.userName, profile.proxy,
                    profile.port, profile.password, profile.displayName, profile.enabled, true);
        } catch (SipEngineException e) {
            registrationStatus = previous;
            throw new SipRegistrationException("Registration failed: " + e.getMessage(), e);
        }
    }

    public void unregister() throws SipRegistrationException {
        if (ready) {
            com.calrero.service.sip.SipEngine.unregister();
        }
    }

    private synchronized void listen() {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        String[] actions = { "SERVICE_INITED", "SERVICE_ALREADY_INITED", "REGSTATE_CHANGED", "INCOMING_CALL",
                "CALLSTATE_CHANGED", "MEDIASTATE_CHANGED", "MESSAGE_RECEIVED", "MESSAGE_SEND_STATUS", "MWI",
                "SIP_PRESENCE" };
        for (String action : actions) {
            filter.addAction(PREFIX + action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onEvent(intent);
            }
        };
        // The events are the app's own broadcasts (sent to its package only).
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** One engine event (on the main thread). */
    void onEvent(Intent intent) {
        String action = intent.getAction() != null ? intent.getAction().substring(PREFIX.length()) : "";
        if (action.equals("SERVICE_INITED") || action.equals("SERVICE_ALREADY_INITED")) {
            onReady();
        } else if (action.equals("REGSTATE_CHANGED")) {
            setRegistrationStatus(intent.getIntExtra("EXTRA_REGSTATE", 0), intent.getStringExtra("EXTRA_REGSTATE_INFO"));
        } else if (action.equals("INCOMING_CALL")) {
            int id = intent.getIntExtra("EXTRA_CALL_ID", -1);
            boolean video = intent.getBooleanExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", false);
            account.addCall(id, SipUri.parse(intent.getStringExtra("EXTRA_URI")), video ? 2 : 1, false,
                    Call.STATE_INCOMING);
            account.onCallState(id, Call.STATE_INCOMING, 0, intent.getStringExtra("EXTRA_URI"));
        } else if (action.equals("CALLSTATE_CHANGED")) {
            int state = intent.getIntExtra("EXTRA_CALLSTATE", 0);
            int code = intent.getIntExtra("EXTRA_STATUS", 0);
            String remote = intent.getStringExtra("EXTRA_STATUS_INFO");
            account.onCallState(intent.getIntExtra("EXTRA_CALL_ID", -1), state, code, remote);
            SipUri uri = SipUri.parse(remote);
            for (SipEventListener l : events.sipListeners) {
                l.onCallEvent(uri, state, String.valueOf(code));
            }
            if (state == Call.STATE_ESTABLISHED && uri != null && String.valueOf(uri.getUser()).matches("950msg\\d+")) {
                voicemailService.onPlayed(uri.getUser().substring(6));
            }
        } else if (action.equals("MEDIASTATE_CHANGED")) {
            account.onHold(intent.getIntExtra("EXTRA_CALL_ID", -1), intent.getIntExtra("EXTRA_AUDIO_MEDIA_STATE", 1) == 2);
        } else if (action.equals("MESSAGE_RECEIVED")) {
            messageManager.onReceived(intent.getStringExtra("EXTRA_MESSAGE_FROM"),
                    intent.getStringExtra("EXTRA_CONTENT_TYPE"), intent.getStringExtra("EXTRA_MESSAGE_BODY"),
                    intent.getStringExtra("EXTRA_MESSAGE_ID"));
        } else if (action.equals("MESSAGE_SEND_STATUS")) {
            messageManager.onSendStatus(intent.getStringExtra("EXTRA_MESSAGE_TO"), intent.getIntExtra("EXTRA_STATUS", 0));
        } else if (action.equals("MWI")) {
            messageManager.onUpdate();
        } else if (action.equals("SIP_PRESENCE")) {
            presenceManager.onPresence(intent.getStringExtra("EXTRA_URI"), intent.getIntExtra("EXTRA_STATUS", 0),
                    intent.getStringExtra("EXTRA_STATUS_INFO"));
        }
    }

    private void onReady() {
        if (ready || !open) {
            return;
        }
        ready = true;
        for (SipManagerCallback c : callbacks) {
            c.onReady(this);
        }
        for (EventListener l : engineListeners) {
            if (l instanceof SipEngineListener) {
                ((SipEngineListener) l).onReady(this);
            }
        }
    }

    /** 200 registered, 0 unregistered, anything else a failed registration. */
    private void setRegistrationStatus(int status, String info) {
        int previous = registrationStatus;
        registrationStatus = status;
        for (SipManagerCallback c : callbacks) {
            c.onRegistrationStatus(this, status, previous, info);
        }
        SipUri own = getOwnUri();
        for (EventListener l : engineListeners) {
            if (l instanceof SipEngineListener) {
                SipEngineListener e = (SipEngineListener) l;
                if (status == 200) {
                    e.onRegistered(this);
                } else if (status == 0) {
                    e.onUnregistered(this);
                } else {
                    e.onRegistrationFailed(this, status, previous, info);
                }
            }
        }
        for (LoginProvider l : loginListeners()) {
            if (status == 200) {
                l.onLoggedIn(own, info);
            } else if (status == 0) {
                l.onLoggedOut();
            } else {
                l.onLoginFailed(own, status, info);
            }
        }
        if (status == 200) {
            for (SipEventListener l : events.sipListeners) {
                l.onConnected();
            }
        } else if (status != 0) {
            for (SipEventListener l : events.sipListeners) {
                l.onError(own, status, info);
            }
        } else {
            presenceManager.clear();
        }
        for (SipListener l : account.listeners) {
            l.onConnectionChanged();
        }
        for (StatusListener l : statusNotifier.listeners) {
            l.onStatusChanged(status, previous);
            l.onRegistrationChanged();
        }
    }

    // ------------------------------------------------------------------ state

    public boolean isReady() {
        return ready;
    }

    public boolean isRegistered() {
        return registrationStatus == 200;
    }

    public boolean isRegistering() {
        return registrationStatus == REGISTERING;
    }

    public boolean isRegisteredOrRegistering() {
        return isRegistered() || isRegistering();
    }

    public boolean isSipAvailable() {
        return ready && isRegistered();
    }

    /** The device has a network connection. */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** The engine is closed and calls and messages reach the app by push. */
    public boolean isPushMode() {
        return !open && VippieApplication.getSettings().isPushEnabled();
    }

    /** The engine was opened but the SIP stack under it is no longer running. */
    public boolean isRestartRequired() {
        return open && ready && !com.calrero.service.sip.SipEngine.isInited();
    }

    public boolean isStartedFromPush() {
        return startedFromPush;
    }

    public void setStartedFromPush(boolean startedFromPush) {
        this.startedFromPush = startedFromPush;
    }

    /** Marks the next hang-up as the user's own (not a failure). */
    public void setUserHangup(boolean userHangup) {
        this.userHangup = userHangup;
    }

    /** True once after setUserHangup(true): the call that ends next ended by the user's choice. */
    boolean takeUserHangup() {
        boolean taken = userHangup;
        userHangup = false;
        return taken;
    }

    public AtomicReference<Boolean> getOpenState() {
        return openState;
    }

    /** The call in progress, or null. */
    public Call getActiveCall() {
        return account.findActive(account.getCalls());
    }

    // ------------------------------------------------------------------ listeners

    public void addListener(SipManagerCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeListener(SipManagerCallback callback) {
        callbacks.remove(callback);
    }

    public void addListener(SipEngineListener listener) {
        addEventListener(listener);
    }

    public void removeListener(SipEngineListener listener) {
        removeEventListener(listener);
    }

    public void addEventListener(EventListener listener) {
        if (listener != null) {
            engineListeners.addIfAbsent(listener);
        }
    }

    public void removeEventListener(EventListener listener) {
        engineListeners.remove(listener);
    }

    List<LoginProvider> loginListeners() {
        List<LoginProvider> all = new ArrayList<LoginProvider>(events.loginListeners);
        all.addAll(presenceManager.loginListeners);
        return all;
    }

    void notifyOwnPresence(PresenceInfo presence) {
        for (StatusListener l : statusNotifier.listeners) {
            l.onPresenceChanged(presence);
        }
    }

    // ------------------------------------------------------------------ sub-services

    public SipAccount getAccount() {
        return account;
    }

    public SipAccount getCallsManager() {
        return account;
    }

    public SipAccount getCallManager() {
        return account;
    }

    public SipService getSipService() {
        return sipService;
    }

    public SipService getCallStates() {
        return sipService;
    }

    public CallController getCallController() {
        return callController;
    }

    public CallController getCallService() {
        return callController;
    }

    public PresenceManager getPresenceManager() {
        return presenceManager;
    }

    public SipPresenceService getPresenceService() {
        return presenceManager;
    }

    public PresenceManager getPresenceStore() {
        return presenceManager;
    }

    public PresenceManager getAvatarRegistry() {
        return presenceManager;
    }

    public Events getSettings() {
        return events;
    }

    public Events getSipEventSource() {
        return events;
    }

    public EventNotifier getEventNotifier() {
        return eventNotifier;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public StatusNotifier getStatusNotifier() {
        return statusNotifier;
    }

    public Transport getTransport() {
        return transport;
    }

    public VoicemailService getVoicemailService() {
        return voicemailService;
    }

    public AttachmentUploader getAttachmentUploader() {
        return attachmentUploader;
    }

    public AttachmentStore getMessageStore() {
        return attachmentStore;
    }

    public AttachmentStore getAttachmentManager() {
        return attachmentStore;
    }

    public CallHistory getCallHistory() {
        return callHistory;
    }

    public CodecManager getCodecManager() {
        return codecManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public NativeStats getNativeStats() {
        return nativeStats;
    }

    public ContactUtils getContactUtils() {
        return ContactUtils.getInstance(context);
    }

    public ContactUtils getContactSync() {
        return getContactUtils();
    }

    public ContactLookup getLoginResolver() {
        return contactLookup;
    }

    public ContactLookup getContactResolver() {
        return contactLookup;
    }

    public ContactLookup getAddressBook() {
        return contactLookup;
    }

    public ContactLookup getContacts() {
        return contactLookup;
    }

    public ContactStore getContactStore() {
        return VippieApplication.getContactStore();
    }

    public AvatarStore getAvatarStore() {
        return VippieApplication.getAvatarStore();
    }

    public synchronized AvatarLoader getAvatarLoader() {
        if (avatarLoader == null) {
            avatarLoader = new AvatarLoader();
        }
        return avatarLoader;
    }

    public ProfileStore getProfileStore() {
        return new ProfileStore(getAvatarLoader());
    }

    public synchronized AvatarUpdater getAvatarUpdater() {
        if (avatarUpdater == null) {
            avatarUpdater = new AvatarUpdater(getAvatarLoader());
        }
        return avatarUpdater;
    }

    // ------------------------------------------------------------------ helpers

    /** The registered account's address, or null before register. */
    SipUri getOwnUri() {
        String user = account.user;
        return user != null ? SipUri.create(user, account.domain, null, null) : null;
    }

    /** "sip:user@host[:port]" for the engine; an address without a host goes to the account's server. */
    String toSipAddress(SipUri uri) {
        String host = uri.getHost() != null ? uri.getHost() : account.domain;
        StringBuilder b = new StringBuilder("sip:").append(uri.getUser());
        if (host != null && host.length() > 0) {
            b.append('@').append(host);
            if (uri.getPort() > 0) {
                b.append(':').append(uri.getPort());
            }
        }
        return b.toString();
    }

    void requestAccountState(final SipAccount client) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                String error = null;
                try {
                    String reply = post("/balance.ashx", null);
                    text = reply;
                    if (reply.startsWith("{")) {
                        text = new JSONObject(reply).optString("bt", reply);
                    } else if (reply.length() <= 3) {
                        error = "Server answered " + reply;
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final String info = text;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SipListener l : client.listeners) {
                            if (failure != null) {
                                l.onError(client, failure);
                            } else {
                                l.onAccountInfo(client, info);
                            }
                        }
                    }
                });
            }
        });
    }

    /** Form POST of the account's l and p (plus extra fields) to the server path; the reply text. */
    static String post(String path, String extraFields) throws IOException {
        AppAccess settings = VippieApplication.getSettings();
        String form = "l=" + URLEncoder.encode(nonNull(settings.getLogin()), "UTF-8") + "&p="
                + URLEncoder.encode(nonNull(settings.getPassword()), "UTF-8")
                + (extraFields != null ? "&" + extraFields : "");
        return send(settings.getServiceUrl(path), "application/x-www-form-urlencoded", form.getBytes("UTF-8"));
    }

    static String send(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            return new String(readAll(connection.getInputStream()), "UTF-8").trim();
        } finally {
            connection.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String nonNull(String s) {
        return s != null ? s : "";
    }

    // ------------------------------------------------------------------ sub-service types

    /** Listeners of SIP events and of login (registration) results. */
    public static class Events {
        final CopyOnWriteArrayList<SipEventListener> sipListeners = new CopyOnWriteArrayList<SipEventListener>();
        final CopyOnWriteArrayList<LoginProvider> loginListeners = new CopyOnWriteArrayList<LoginProvider>();

        public void addListener(SipEventListener listener) {
            if (listener != null) {
                sipListeners.addIfAbsent(listener);
            }
        }

        public void removeListener(SipEventListener listener) {
            sipListeners.remove(listener);
        }

        public void addListener(LoginProvider listener) {
            addLoginListener(listener);
        }

        public void removeListener(LoginProvider listener) {
            removeLoginListener(listener);
        }

        public void addLoginListener(LoginProvider listener) {
            if (listener != null) {
                loginListeners.addIfAbsent(listener);
            }
        }

        public void removeLoginListener(LoginProvider listener) {
            loginListeners.remove(listener);
        }
    }

    /** One listener each for messages and calls, for a screen shown from push. */
    public static class EventNotifier {
        volatile SipMessageListener messageListener;
        volatile CallStateListener callListener;

        public void setMessageListener(SipMessageListener listener) {
            messageListener = listener;
        }

        public void setCallListener(CallStateListener listener) {
            callListener = listener;
        }
    }

    public static class StatusNotifier {
        final CopyOnWriteArrayList<StatusListener> listeners = new CopyOnWriteArrayList<StatusListener>();

        public void addListener(StatusListener listener) {
            if (listener != null) {
                listeners.addIfAbsent(listener);
            }
        }

        public void removeListener(StatusListener listener) {
            listeners.remove(listener);
        }
    }

    /** SIP MESSAGE traffic and voicemail updates; start/stop switch voicemail updates on and off. */
    public class MessageManager {
        final CopyOnWriteArrayList<SipMessageListener> listeners = new CopyOnWriteArrayList<SipMessageListener>();
        private volatile boolean started;

        public void addListener(SipMessageListener listener) {
            if (listener != null) {
                listeners.addIfAbsent(listener);
            }
        }

        public void removeListener(SipMessageListener listener) {
            listeners.remove(listener);
        }

        public void start() {
            started = true;
        }

        public void stop() {
            started = false;
        }

        private List<SipMessageListener> targets() {
            List<SipMessageListener> all = new ArrayList<SipMessageListener>(listeners);
            SipMessageListener l = eventNotifier.messageListener;
            if (l != null) {
                all.add(l);
            }
            return all;
        }

        /** A typing notice ("info/typing..." content) goes to the SIP event listeners only. */
        void onReceived(String from, String contentType, String body, String messageId) {
            SipUri sender = SipUri.parse(from);
            if (contentType != null && contentType.startsWith("info/typing")) {
                for (SipEventListener l : events.sipListeners) {
                    l.onTypingNotification(sender, body);
                }
                return;
            }
            for (SipEventListener l : events.sipListeners) {
                l.onSipMessage(sender, messageId);
            }
            SipMessage message = new SipMessage(contentType, getOwnUri(), sender, body);
            for (SipMessageListener l : targets()) {
                l.onMessageReceived(message);
            }
            for (SipListener l : account.listeners) {
                l.onMessageReceived(sender, body);
            }
        }

        /** The message id as a number when it is one, else its hash. */
        void onSendStatus(String messageId, int status) {
            int id;
            try {
                id = Integer.parseInt(messageId);
            } catch (NumberFormatException e) {
                id = messageId != null ? messageId.hashCode() : 0;
            }
            for (SipMessageListener l : targets()) {
                l.onMessageStatusChanged(id, status);
            }
        }

        void onUpdate() {
            if (started) {
                for (SipMessageListener l : targets()) {
                    l.onUpdate();
                }
            }
        }
    }

    /** Sends SIP MESSAGEs through the engine; true when the engine took the message. */
    public class Transport {

        public boolean send(SipMessage message, String id) {
            return send(message.getBody(), message.getContentType(), id, message.getTo());
        }

        public boolean send(String body, String contentType, String id, SipUri to) {
            if (!isRegistered() || to == null || body == null) {
                return false;
            }
            String messageId = id != null ? id : "m" + messageIds.incrementAndGet();
            try {
                com.calrero.service.sip.SipEngine.sendMessage(body, toSipAddress(to), contentType, "UTF-8", messageId);
                return true;
            } catch (SipEngineException e) {
                Logger.warn("SipEngine: message to " + to + " not sent: " + e.getMessage());
                return false;
            }
        }
    }

    /** Fetches the voicemail list from the app's server (/vm.ashx, m=list) for the voicemail screen; tells it of messages played. */
    public class VoicemailService {

        public void fetchVoicemails() throws SipException {
            if (!isRegistered()) {
                throw new SipException("Account not registered");
            }
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String reply = post("/vm.ashx", "m=list");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainVoicemailActivity.parseMessages(reply);
                                messageManager.onUpdate();
                            }
                        });
                    } catch (IOException e) {
                        Logger.warn("SipEngine: voicemail fetch failed: " + e);
                    }
                }
            });
        }

        /** The voicemail box answers a call to 950msg + id by playing that message: the server then counts it as old. */
        void onPlayed(final String id) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        post("/vm.ashx", "m=heard&id=" + id);
                    } catch (IOException e) {
                        Logger.warn("SipEngine: voicemail " + id + " not marked as played: " + e);
                    }
                }
            });
        }
    }

    /** Uploads a file to the app's server (/attachment.ashx); the reply is the attachment id. */
    public static class AttachmentUploader {

        /** The server's reply (the new attachment's id), or "-1" when the upload failed. */
        public String uploadFile(String path, String address, String mimeType) {
            try {
                AppAccess settings = VippieApplication.getSettings();
                String url = settings.getServiceUrl("/attachment.ashx") + "?l="
                        + URLEncoder.encode(nonNull(settings.getLogin()), "UTF-8") + "&p="
                        + URLEncoder.encode(nonNull(settings.getPassword()), "UTF-8") + "&to="
                        + URLEncoder.encode(nonNull(address), "UTF-8");
                return send(url, mimeType, readAll(new FileInputStream(path)));
            } catch (IOException e) {
                Logger.warn("SipEngine: upload of " + path + " failed: " + e);
                return "-1";
            }
        }
    }

    /**
     * Chat attachments fetched from the app's server (/attachment.ashx?id=) into the app's
     * attachment folder, with each transfer's state: idle, progress in percent, finished.
     */
    public static class AttachmentStore {
        /** The folder the app keeps attachment files in. */
        private static final String DIRECTORY = "/sdcard/SpaceVoIP/attachments/";

        private final Map<Long, Integer> states = new ConcurrentHashMap<Long, Integer>();
        private final CopyOnWriteArrayList<AttachmentListener> listeners = new CopyOnWriteArrayList<AttachmentListener>();

        public void addListener(AttachmentListener listener) {
            if (listener != null) {
                listeners.addIfAbsent(listener);
            }
        }

        public void removeListener(AttachmentListener listener) {
            listeners.remove(listener);
        }

        public Integer getAttachmentState(Long id) {
            Integer state = id != null ? states.get(id) : null;
            return state != null ? state : Integer.valueOf(AttachmentUtils.STATE_IDLE);
        }

        /** A video held as a file here, or one known only by its URL on the server. */
        public Integer getAttachmentType(String key) {
            boolean held = key != null && new File(DIRECTORY, key).isFile();
            return Integer.valueOf(held ? AttachmentUtils.TYPE_VIDEO_FILE : AttachmentUtils.TYPE_VIDEO_URL);
        }

        /**
         * Fetches attachment id into the attachment folder as id + extension (the name the chat's
         * rows look for); the file's path, or null when the fetch failed. width and height 0 ask
         * for the file itself.
         */
        public String downloadAttachment(String login, long id, int width, int height, String extension) {
            Long key = Long.valueOf(id);
            File target = new File(DIRECTORY, id + extension);
            setState(key, 0);
            try {
                String url = VippieApplication.getSettings().getServiceUrl("/attachment.ashx") + "?id=" + id;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    int length = connection.getContentLength();
                    target.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (length > 0) {
                                setState(key, (int) (done * 99 / length));
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
                states.put(key, Integer.valueOf(AttachmentUtils.STATE_FINISHED));
                for (AttachmentListener l : listeners) {
                    l.onProgressChanged(key, AttachmentUtils.PROGRESS_COMPLETE.intValue());
                }
                return target.getPath();
            } catch (IOException e) {
                Logger.warn("SipEngine: attachment " + id + " not fetched: " + e);
                target.delete();
                states.put(key, Integer.valueOf(AttachmentUtils.STATE_IDLE));
                return null;
            }
        }

        /** Fetches attachment id into the attachment folder as fileName. */
        public void updateAttachmentFile(String login, long id, String fileName) {
            downloadAttachment(login, id, 0, 0, fileName);
        }

        private void setState(Long id, int progress) {
            Integer previous = states.put(id, Integer.valueOf(progress));
            if (previous == null || previous.intValue() != progress) {
                for (AttachmentListener l : listeners) {
                    l.onProgressChanged(id, progress);
                }
            }
        }
    }

    /** The call history is the app's call log. */
    public static class CallHistory {

        public void clear() {
            CallsLog log = CallLogStore.getInstance();
            if (log instanceof CallLogStore) {
                for (CallsLogEntry entry : ((CallLogStore) log).getAll()) {
                    log.deleteCall(entry);
                }
            }
        }
    }

    /** Codec order handed to the engine, best first, for both Wi-Fi (0) and mobile (1) networks. */
    public static class CodecManager {
        private static final String[] CODECS = { "opus/48000", "G722/16000", "PCMU/8000", "PCMA/8000", "GSM/8000" };

        public void initCodecs() {
            for (int network = 0; network <= 1; network++) {
                for (int i = 0; i < CODECS.length; i++) {
                    com.calrero.service.sip.SipEngine.setCodecPriority(CODECS[i], 255 - i, network);
                }
            }
        }
    }

    public class SoundManager {

        /** Plays the device's default notification sound. */
        public void playNotificationSound() {
            Ringtone tone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (tone != null) {
                tone.play();
            }
        }
    }

    /** Other users' profile data kept by the avatar loader. */
    public static class ProfileStore {
        private final AvatarLoader loader;

        ProfileStore(AvatarLoader loader) {
            this.loader = loader;
        }

        /** The path of the user's avatar file. */
        public String getAvatar(String login) {
            return loader.getAvatarFile(login);
        }
    }

    /** Call quality figures of the media engine; this engine has no media, so there are none to read. */
    public static class NativeStats {

        public void update() {
        }
    }

    /** Logins and addresses of contacts, from the app's ContactUtils. */
    public class ContactLookup {

        /** The login of the user with this phone number, or null. */
        public String resolveLogin(String number) {
            return number != null ? getContactUtils().getAvatarId(number) : null;
        }

        /** The login of the first number (PhoneNumber, ContactNumber or text) that has one. */
        public String resolveLoginFromNumbers(List numbers) {
            for (Object n : numbers) {
                String number = n instanceof com.voipswitch.contacts.PhoneNumber
                        ? ((com.voipswitch.contacts.PhoneNumber) n).getNumber()
                        : n instanceof com.voipswitch.contacts.ContactNumber
                        ? ((com.voipswitch.contacts.ContactNumber) n).getFullNumber() : String.valueOf(n);
                String login = resolveLogin(number);
                if (login != null) {
                    return login;
                }
            }
            return null;
        }

        /** The login for the number, or the normalized number when no user has it. */
        public String lookupLogin(String number) {
            return getContactUtils().getLogin(number);
        }

        public String findAvatarId(String number) {
            return resolveLogin(number);
        }

        /** The address as the phone book knows it, or null when no contact has it. */
        public String findContactNumber(String address) {
            return address != null && getContactStore().getContactByNumber(address, true) != null ? address : null;
        }

        public String findSipAddress(String address) {
            return getContactUtils().getSipAddress(address);
        }

        public boolean isSipNumber(String address) {
            return ContactUtils.isSipNumber(address);
        }
    }
}
