/*
 * Wraps the native PJSIP binding behind static methods that configure, start and stop one SIP
 * stack and drive a single registered account. init reads the app settings, installs a
 * SipListener, pushes network, user-agent and transport-security settings, then starts the stack;
 * only when that succeeds does the initialized flag open the other methods, which otherwise log
 * and return. register replaces the current account and keeps its id in accountId, which calls,
 * messages and presence then use. URIs pass through applyTransportParam and so depend on the
 * transport mode captured by init, and setContext must run before init because the user agent
 * reads appContext.
 */
package com.calrero.service.sip;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.service.SipService;
import com.calrero.registration.DeviceIdHelper;
import com.calrero.settings.AppAccess;
import com.calrero.util.AppConfig;
import com.voipswitch.enums.TransportMode;
import com.voipswitch.enums.TransportSecurity;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.util.Logger;

import java.io.File;

public class SipEngine {

    /**
     * Set by setContext; buildUserAgent dereferences it during init, and broadcast skips sending
     * while it is null.
     */
    protected static Context appContext;

    /**
     * Account values stored by registerAccount and read back by buildLocalUri; an empty
     * displayName or password is stored as null.
     */
    private static String domain;
    private static String username;
    private static String displayName;
    private static String password;
    private static int port;

    /**
     * Set only after both native init and the main loop return 0, and cleared at the start of
     * release; nearly every public method logs and returns early while it is false.
     */
    private static boolean initialized;

    /**
     * Id of the single account created by register; -1 means none, which makeCall rejects and
     * getRegistrationState reports as 0.
     */
    private static int accountId = -1;

    /**
     * Copied from settings in init and read by applyTransportParam: 1 selects TCP, 2 selects TLS,
     * and any other value leaves URIs unchanged.
     */
    private static int transportMode;

    // Accessed from SipListener
    static int registrationState;

    public static void setContext(final Context context) {
        appContext = context;
    }

    /** The service is the context that broadcasts and the user agent use. */
    public static void setService(final SipService service) {
        setContext(service);
    }

    /** Creates the native stack; start then configures and runs it. */
    public static synchronized void init() throws SipEngineException {
        int status = createEngine();
        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.create: " + status);
        }
    }

    public static void start(final Context context) throws SipEngineException {
        init(context);
    }

    /**
     * Returns the wrapper's create status and does not touch the initialized flag, so the gated
     * methods stay closed until init succeeds.
     */
    public static int createEngine() {
        return PJSIPWrapper.create();
    }

    public static synchronized void init(final Context context) throws SipEngineException {
        AppAccess settings = VippieApplication.getSettings();

        // The mode is cached before any settings are applied, because the URIs built afterwards
        // read it through applyTransportParam.
        int transport = settings.getTransportMode();
        Logger.info("SipService: Transport mode: " + TransportMode.getName(transport));
        transportMode = transport;

        boolean useHtc = settings.useHtc();
        boolean enablePush = settings.isPushEnabled();
        // The application's push state is switched to match the setting, and the same flag is
        // handed to the native init below.
        if (enablePush) {
            VippieApplication.enablePushNotifications();
        } else {
            VippieApplication.disablePushNotifications();
        }

        Logger.debug("PJSIPManager.init: transport="
                + TransportMode.getName(transport)
                + " ,srvRecordsDomain="
                + null);

        // Setup wrapper listener
        SipListener sipListener = new SipListener();
        // The listener is installed before the stack starts, so every later native callback is
        // turned into a broadcast and registration state reaches SipEngine.
        PJSIPWrapper.setListener(sipListener);

        // Setup PJSIP settings

        applySettings(settings);

        // Init PJSIP
        int status = PJSIPWrapper.init(context, transport, null, useHtc, enablePush, true);
        // A non-zero status aborts before main is started and leaves initialized false, so later
        // calls are ignored rather than reaching the stack.
        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.init: " + status);
        }

        // Start main loop
        status = PJSIPWrapper.main();
        // A failure of the main loop likewise leaves initialized false even though native init
        // already returned 0.
        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.main(): " + status);
        }

        initialized = true;
    }

    /**
     * Pushes network settings, then the user agent, then transport security to the wrapper; init
     * runs this before PJSIPWrapper.init.
     */
    private static void applySettings(AppAccess settings) {

        applyNetworkSettings(settings);

        applyUserAgent();

        applyTransportSecurity(settings);

    }

    private static void applyNetworkSettings(AppAccess settings) {

        applyOutboundProxy(settings);

        applyStunServer(settings);

        applyIceSetting(settings);

        applyTurnServer(settings);

    }

    private static void applyOutboundProxy(AppAccess settings) {
        String outboundProxy = null;
        String configuredProxy = null;

        if (settings.isOutboundProxyEnabled()) {
            configuredProxy = settings.getSettingsStore().get("settings_key_outbound_proxy").getString();
        }

        if (!isEmpty(configuredProxy)) {
            outboundProxy = applyTransportParam(configuredProxy.startsWith("sip:") ? configuredProxy : "sip:" + configuredProxy);
        }

        Logger.debug("PJSipManager.setOutboundProxy=" + outboundProxy);
        PJSIPWrapper.setOutboundProxy(outboundProxy);
    }

    private static void applyStunServer(AppAccess settings) {
        String stunServer = settings.getCustomStunServer();

        // Network mode 1 uses the default STUN server, mode 2 keeps the custom server read above,
        // and any other mode sends none.
        switch (settings.getNetworkMode()) {
            case 1:
                stunServer = settings.getDefaultStunServer();
                break;
            case 2:
                break;
            default:
                stunServer = null;
                break;
        }

        // An empty name is normalized to null, e.g. mode 2 with a blank custom server sets no STUN
        // server at all.
        if (isEmpty(stunServer)) {
            stunServer = null;
        }

        Logger.debug("PJSipManager.setStunServer=" + stunServer);
        PJSIPWrapper.setStunServer(stunServer);
    }

    private static void applyIceSetting(AppAccess settings) {
        boolean enableIce = settings.isIceEnabled();
        Logger.debug("PJSipManager.setIceEnabled=" + enableIce);
        PJSIPWrapper.setIceEnabled(enableIce);
    }

    private static void applyTurnServer(AppAccess settings) {
        boolean enable = settings.isTurnEnabled();

        // When TURN is disabled the wrapper is not called, so no TURN values are sent.
        if (enable) {
            String turnServer = settings.getTurnServer();
            String realm = settings.getTurnRealm();
            String username = settings.getTurnUsername();
            String password = settings.getTurnPassword();

            // The password is masked only in the log; the real value is passed to the wrapper.
            Logger.debug(String
                    .format("PJSipManager.setTurnServer enabled=%b,turnServer=%s,realm=%s,username=%s,password=%s",
                            enable, turnServer, realm, username, "****"));

            PJSIPWrapper.setTurnServer(enable, turnServer, realm, username, password);
        }
    }

    private static void applyTransportSecurity(AppAccess settings) {
        int selection = settings.getTransportSecurityMode();

        Logger.debug(String.format("PJSIPManager.security transport stream encription: %s",
                TransportSecurity.getName(selection)));

        String ca_list_file = "";
        String cert_file = "";
        String privkey_file = "";

        // Mode 3 passes the absolute path of the settings' cache file as the CA list file.
        if (selection == 3) {
            File file = settings.getCacheFile(appContext);
            ca_list_file = file.getAbsolutePath();
        } else if (selection == 4) {
            File cert = settings.getLogFile();
            File privkey = settings.getDatabaseFile();

            cert_file = cert.getAbsolutePath();
            privkey_file = privkey.getAbsolutePath();
        }

        PJSIPWrapper.setTransportSecurity(selection, 0, ca_list_file, cert_file, privkey_file);
    }

    private static void applyUserAgent() {
        PJSIPWrapper.setUserAgent(buildUserAgent());
    }

    /**
     * Builds "name/version (Android release)model", e.g. app name N, version V, release R and
     * model M give "N/V (Android R)M" with no space before the model; it reads appContext, so
     * setContext must have run.
     */
    public static String buildUserAgent() {
        String userAgent = "";

        if (!"".equals(userAgent)) {
            // Override app useragent
        } else {
            String appName = appContext.getString(R.string.app_name);
            String version = VippieApplication.getVersionName();
            String osVersion = Build.VERSION.RELEASE;

            userAgent = appName + "/" + version + " (Android " + osVersion + ")" + Build.MODEL;
        }

        Logger.debug("PJSIPManager.init: userAgent=" + userAgent);
        return userAgent;
    }

    /**
     * The flag is cleared first, so a second call only logs; accounts are removed before the
     * native release and the listener is detached afterwards, so a non-zero status is thrown only
     * after the engine already counts as released.
     */
    public static synchronized void release() throws SipEngineException {
        if (!initialized) {
            Logger.info("PJSIPManager release ignored - already released");

            return;
        }

        initialized = false;

        removeAllAccounts();

        int status = PJSIPWrapper.release();
        PJSIPWrapper.setListener(null);

        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.release(): " + status);
        }
    }

    /**
     * Replaces the current account instead of adding one: the old id is removed, the new id from
     * registerAccount is stored, and a negative id is thrown after being stored, so accountId
     * stays negative and calls are refused.
     */
    public static synchronized void register(String username, String userId, String domain,
                                             int port, String password, String displayName, boolean enable, boolean refresh)
            throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring register");
            return;
        }

        removeAccount(accountId);

        int network = VippieApplication.getSettings().getNetworkMode();

        VippieApplication.commitSettings();

        // Network mode 1, the same mode that selects the default STUN server, forces port 0 into
        // the registered account.
        if (network == 1) {
            port = 0;
        }

        accountId = registerAccount(username, userId, domain, port, password, displayName, enable,
                refresh);

        Logger.debug("PJSIPManager: register: id=" + accountId);

        if (accountId < 0) {
            throw new SipEngineException("PJSIPWrapper.register(): accountId=" + accountId);
        }
    }

    /**
     * Removes only the current account; the stack keeps running and accountId returns to -1.
     */
    public static synchronized void unregister() {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring unregister");
            return;
        }

        removeAccount(accountId);
    }

    /**
     * Returns -1 without throwing when not initialized, but throws when no account is held or the
     * wrapper returns a negative call id; the number gets the transport suffix, e.g. sip:100@host
     * with TLS becomes sip:100@host;lr;transport=tls.
     */
    public static synchronized int makeCall(String number, boolean videoEnabled, boolean encrypted)
            throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring call");
            return -1;
        }

        if (accountId < 0) {
            throw new SipEngineException("PJSIPWrapper.makeCall: Account not registered");
        }

        Logger.debug(String.format("PJSIPManager make call - number: %s", number));

        String uri = toUri(number);

        Logger.debug(String.format("PJSIPManager make call - uri: %s", uri));

        int callId = PJSIPWrapper.makeCall(accountId, uri, videoEnabled, encrypted);

        if (callId < 0) {
            throw new SipEngineException("PJSIPWrapper.makeCall: callId=" + callId);
        }

        return callId;
    }

    /**
     * Same guards and URI handling as makeCall, with the parking slot passed through to the
     * wrapper.
     */
    public static synchronized int makeCallToParking(String number, boolean videoEnabled, String slot)
            throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring call");
            return -1;
        }

        if (accountId < 0) {
            throw new SipEngineException("PJSIPWrapper.makeCall: Account not registered");
        }

        Logger.debug(String.format("PJSIPManager make call - number: %s", number));

        String uri = toUri(number);

        Logger.debug(String.format("PJSIPManager make call - uri: %s", uri));

        int callId = PJSIPWrapper.makeCallToParking(accountId, uri, videoEnabled, slot);

        if (callId < 0) {
            throw new SipEngineException("PJSIPWrapper.makeCall: callId=" + callId);
        }

        return callId;
    }

    public static synchronized void hangupCall(int callId) throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring release call");
            return;
        }

        // Negative ids never reach the wrapper; a non-zero hang-up status is thrown.
        if (callId >= 0) {
            int status = PJSIPWrapper.hangupCall(callId);
            if (status != 0) {
                throw new SipEngineException("PJSIPWrapper.makeCall: status=" + status);
            }
            Logger.warn("PJSIPManager releasing call with id < 0 ignored");
        } else {
            Logger.warn("PJSIPManager releasing call with id < 0 ignored");
        }
    }

    /**
     * Answers with SIP code 200, optionally with video; a negative id is only logged.
     */
    public static synchronized void acceptCall(int callId, boolean makeVideoCall) throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring accept call");
            return;
        }

        if (callId >= 0) {
            answerCall(callId, 200, makeVideoCall);
        } else {
            Logger.warn("PJSIPManager answering call with id < 0 ignored");
        }
    }

    /**
     * Rejects with SIP code 486 (Busy Here), always without video.
     */
    public static synchronized void rejectCall(int callId) throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring reject call");
            return;
        }

        if (callId >= 0) {
            answerCall(callId, 486, false);
        } else {
            Logger.warn("PJSIPManager rejecting call with id < 0 ignored");
        }
    }

    /**
     * Shared by acceptCall and rejectCall; it checks initialized again and turns a non-zero status
     * into an exception.
     */
    private static synchronized void answerCall(int callId, int code, boolean makeVideoCall) throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring answer call");
            return;
        }

        int status = PJSIPWrapper.answerCall(callId, code, makeVideoCall);
        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.answerCall: status=" + status);
        }
    }

    public static synchronized void sendDtmf(int callId, String digits, int duration)
            throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring dial DTMF");
            return;
        }

        int status = PJSIPWrapper.dialDTMF(callId, digits, duration);
        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.dialDTMF: status=" + status);
        }
    }

    public static void setCallHold(int callId, boolean hold) throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring call hold");
            return;
        }

        int status = PJSIPWrapper.setCallHold(callId, hold);
        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.setCallHold: status=" + status);
        }
    }

    public static void setCallVideo(int callId, boolean enable) throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring call set video");
            return;
        }

        int status = PJSIPWrapper.setCallVideo(callId, enable);
        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.setCallVideo: status=" + status);
        }
    }

    public static synchronized void addToConference(int callId) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring add to conference");
            return;
        }

        PJSIPWrapper.addToConference(callId);
    }

    public static synchronized void removeFromConference(int callId) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring remove from conference");
            return;
        }

        PJSIPWrapper.removeFromConference(callId);
    }

    /**
     * The destination is turned into a URI with the transport suffix before the transfer, while
     * transferCalls below passes two existing call ids instead.
     */
    public static void transferCall(int callId, String remoteEndpoint) throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring transfer call");
            return;
        }

        int status = PJSIPWrapper.transferCall(callId, toUri(remoteEndpoint));
        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.transferCall: status=" + status);
        }
    }

    public static synchronized void transferCalls(int callToTransfer, int newActiveCall)
            throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring transfers calls");
            return;
        }

        int status = PJSIPWrapper.transferCalls(callToTransfer, newActiveCall);
        if (status != 0) {
            throw new SipEngineException("PJSIPWrapper.transferCalls: status=" + status);
        }
    }

    /**
     * The sender URI comes from the account values stored by registerAccount, so register must
     * have run for it to name the account; the log reports the unpadded length.
     */
    public static void sendInfo(String message, String toNumber, String mimeType, String sessionID)
            throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - send info");
            return;
        }

        String uri = buildLocalUri();

        // One-character messages are padded with a space
        String paddedMessage = message.length() == 1 ? message + " " : message;

        String remoteUri = toUri(toNumber);

        Logger.debug(String.format(
                "PJSIPManager - send info - uri: %s from: %s number: %s callId: %smessage: %d char(s)",
                remoteUri, uri, toNumber, sessionID, message != null ? message.length() : -1));

        int ret = PJSIPWrapper.sendInfo(accountId, paddedMessage, remoteUri, uri, mimeType, sessionID);

        Logger.debug(String.format("PJSIPWrapper send info - status: %d uri: %s", ret, remoteUri));

        if (ret != 0) {
            throw new SipEngineException("PJSIPWrapper.sendInfo: status=" + ret);
        }
    }

    /**
     * Same flow as sendInfo but through the wrapper's sendSMS, adding a charset and passing id as
     * the confirmation id.
     */
    public static void sendMessage(String message, String toNumber, String mimeType, String charset,
                                   String id) throws SipEngineException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - send message");
            return;
        }

        String uri = buildLocalUri();

        // One-character messages are padded with a space
        String paddedMessage = message.length() == 1 ? message + " " : message;

        String remoteUri = toUri(toNumber);

        Logger.debug(String.format(
                "PJSIPManager - send message - uri: %s from: %s number: %s message: %d char(s) confirmationId: %s",
                remoteUri, uri, toNumber, message != null ? message.length() : -1, id));

        int ret = PJSIPWrapper.sendSMS(accountId, paddedMessage, remoteUri, uri, mimeType, charset, id);

        Logger.debug(String.format("PJSIPWrapper sendSMS - status: %d uri: %s", ret, remoteUri));

        if (ret != 0) {
            throw new SipEngineException("PJSIPWrapper.sendMessage: status=" + ret);
        }
    }

    public static synchronized void setCodecPriority(String codecId, int priority, int network) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring set codec priority");
            return;
        }

        PJSIPWrapper.setCodecPriority(codecId, priority, network);
    }

    /**
     * The tunnel setters do not check initialized, so they can be called before init.
     */
    public static synchronized void setTunnelPort(int port) {
        PJSIPWrapper.setTunnelPort(port);
    }

    public static synchronized void setTunnelIp(String ip) {
        PJSIPWrapper.setTunnelIP(ip);
    }

    /**
     * Returns the wrapper's status unchanged instead of throwing; -1 is also returned when the
     * engine is not initialized.
     */
    public static synchronized int publishPresence(int status, String statusText) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring publishMyPresence");
            return -1;
        }

        return PJSIPWrapper.publishMyPresence(accountId, status, statusText);
    }

    /**
     * The contact gets the transport suffix and the subscribe flag is passed through as it is;
     * no account id is used.
     */
    public static synchronized int subscribePresence(String contact, boolean subscribe) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring subscribeForPresence");
            return -1;
        }
        contact = applyTransportParam(contact);
        Logger.warn(String.format("PJSIPManager subscribe to presence:%s subscribe:%b", contact,
                subscribe));
        return PJSIPWrapper.subscribeForPresence(contact, subscribe);
    }

    public static synchronized int sendPresenceSubscribeResponse(String uri, boolean accept) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring sendPresenceSubscribeRequestResponse");
            return -1;
        }

        return PJSIPWrapper.sendPresenceSubscribeRequestResponse(accountId, uri, accept);
    }

    /**
     * Registers with registrar sip:<domain> plus the transport suffix, a contact parameter of that
     * registrar followed by ;hide, and realm *; when the password is null the username is sent in
     * its place, e.g. user 100 with an empty password authenticates with 100.
     */
    private static int registerAccount(String username, String userId, String domain, int port,
                                       String password, String displayName, boolean enable, boolean refresh) {
        SipEngine.domain = domain;
        SipEngine.username = username;
        SipEngine.displayName = displayName;
        SipEngine.password = password;
        SipEngine.port = port;

        if (isEmpty(SipEngine.displayName)) {
            SipEngine.displayName = null;
        }

        if (isEmpty(SipEngine.password)) {
            SipEngine.password = null;
        }

        String uri = buildLocalUri();
        String registrar = String.format("sip:%s", SipEngine.domain);

        registrar = applyTransportParam(registrar);

        String contactParam = registrar + ";hide";
        String realm = "*";

        // Reset before registering so getRegistrationState shows no stale value until SipListener
        // reports the new state.
        registrationState = -1;

        String instanceId = buildInstanceId();

        Logger.debug(String.format("SIP register: uri=%s reguri=%s instance=%s", uri, registrar,
                instanceId));

        return PJSIPWrapper.registerAccount(uri, registrar, realm, SipEngine.password != null ? SipEngine.password
                        : SipEngine.username, userId, contactParam, true, enable, refresh,
                instanceId);
    }

    /**
     * Wraps the device UUID from DeviceIdHelper as <urn:uuid:...> for the registration's instance
     * id.
     */
    private static String buildInstanceId() {
        String uuid = DeviceIdHelper.getUuid();

        return String.format("<urn:uuid:%s>", uuid);
    }

    /**
     * Negative ids are ignored; accountId is cleared only when the removed id is the current one,
     * and the wrapper's status is logged but never thrown.
     */
    private static void removeAccount(int accountId) {
        if (accountId < 0) {
            return;
        }

        if (SipEngine.accountId == accountId) {
            SipEngine.accountId = -1;
        }

        int ret = PJSIPWrapper.removeAccount(accountId);

        Logger.debug("PJSIPManager: removeAccount: id=" + accountId + " status=" + ret);
    }

    /**
     * Removes every account the wrapper reports, not just accountId; release relies on this before
     * the native release.
     */
    private static void removeAllAccounts() {
        int[] accounts = PJSIPWrapper.getAccounts();
        for (int accountId : accounts) {
            removeAccount(accountId);
        }
    }

    private static String toUri(String destination) {
        return applyTransportParam(destination);
    }

    private static String buildLocalUri() {
        // Port 5060 is left out of the host part; with username 100, domain host, port 5080 and
        // TCP, the result is sip:100@host:5080;lr;transport=tcp, or "Desk"
        // <sip:100@host:5080;lr;transport=tcp> when displayName is Desk.
        String myDomain = port != 5060 ? domain + ":" + port : domain;

        return (displayName != null ? String.format("\"%s\" <sip:%s@%s%s>", displayName,
                username, myDomain, applyTransportParam("")) : String.format("sip:%s@%s%s",
                username, myDomain, applyTransportParam("")));
    }

    private static boolean isEmpty(String string) {
        return (string == null || string.equals(""));
    }

    /**
     * Returns 0 whenever no account is held; otherwise it returns the last value written by
     * SipListener, or -1 while a new registration has not been reported.
     */
    public static int getRegistrationState() {
        if (accountId < 0) {
            return 0;
        }
        return registrationState;
    }

    /**
     * Restricts the intent to this app's package before sending; events are dropped while
     * appContext is null.
     */
    static final void broadcast(Intent intent) {
        if (appContext != null) {
            intent.setPackage(appContext.getPackageName());
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * Appends the routing and transport parameters in place, e.g. sip:host with TLS becomes
     * sip:host;lr;transport=tls; an empty string yields just the suffix, which buildLocalUri uses.
     */
    private static String applyTransportParam(String uri) {
        switch (transportMode) {
            case 1:
                uri += ";lr;transport=tcp";
                break;
            case 2:
                uri += ";lr;transport=tls";
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * The list URI gets the transport suffix and is subscribed for the current account.
     */
    public static synchronized int rlmiSubscribe(String list) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring rlmiSubscribeToList");
            return -1;
        }

        list = applyTransportParam(list);

        Logger.warn(String.format("PJSIPManager rlmi subscribe to presence list:%s", list));

        return PJSIPWrapper.rlmiSubscribeToList(accountId, list);
    }

    public static synchronized boolean isInited() {
        return initialized;
    }

    public static synchronized int rlmiUnsubscribe(String list) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring rlmiUnsubscribeFromList");
            return -1;
        }

        return PJSIPWrapper.rlmiUnsubscribeFromList(accountId, list);
    }
}
