/*
 * Central static hub for the application: it keeps the app context, wake lock, re-registration
 * scheduler, broadcast receivers and run-state flags in static fields, and gives the rest of the
 * app static helpers for registration, calls, messaging and shutdown. The constructor sets the
 * logging sink and appContext. onCreate loads the native libraries, runs initialize once, turns on
 * auto re-register, wires crash reporting, the database and SIP event broadcasts, and creates the
 * BackgroundWorker last. Registration runs from registerIfPossible to startServices, which posts
 * work to that worker; registerSip then builds a SipProfile from settings and replays any pending
 * push intent. Calls and messages go from handleUri or handleContact through routeUri and
 * applyHostForUri to the call controller or the call-mode dialog. exit tears things down in a
 * fixed order that ends in shutdown and a preference flush.
 */
package com.calrero;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.calrero.calllog.CallLogStore;
import com.calrero.contacts.PhoneNumberLabels;
import com.calrero.contacts.ContactsRepository;
import com.calrero.dialer.CallTypeChooseActivity;
import com.calrero.dialer.DialerActivity;
import com.calrero.features.FeatureProvider;
import com.calrero.features.FeatureRegistry;
import com.calrero.messages.MessagesFragment;
import com.calrero.messages.MessagesFragmentActivity;
import com.calrero.messages.MessagesRepository;
import com.calrero.push.VippiePushReceiver;
import com.calrero.push.PushIntentUtils;
import com.calrero.push.PushTypeUtils;
import com.calrero.push.c2dm.PushRegistrar;
import com.calrero.service.CpuWakeLock;
import com.calrero.settings.AppAccess;
import com.calrero.settings.AppSettings;
import com.calrero.sip.CallTracker;
import com.calrero.sip.ContactUtils;
import com.calrero.sip.IncomingPushCall;
import com.calrero.sip.SipDomainResolver;
import com.calrero.sip.SipEventReceiver;
import com.calrero.sip.SipManager;
import com.calrero.util.NotificationHelper;
import com.calrero.util.PreferenceStore;
import com.calrero.util.PreferenceStoreImpl;
import com.calrero.util.AppServices;
import com.calrero.util.RegistrationScheduler;
import com.calrero.util.StringUtils;
import com.voipswitch.calllog.CallLog;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactDetails;
import com.voipswitch.contacts.ContactStore;
import com.voipswitch.logging.LogStorage;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.messages.UriUtils;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.jni.NativeLibrariesLoader;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallException;
import com.voipswitch.sip.SipEngine;
import com.voipswitch.sip.SipProfile;
import com.voipswitch.sip.SipRegistrationException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.LogSink;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VippieApplication extends Application {
    /**
     * Created at the end of onCreate; startServices, startConnectivityMonitoring, forceUnregister
     * and stopServices all post to it, so they need onCreate to have finished.
     */
    static BackgroundWorker appController;
    /**
     * Set in the constructor, before onCreate runs; every system-service lookup, receiver
     * registration and context-started activity in this class goes through it.
     */
    static Context appContext;
    /**
     * Created by initialize and released and set to null by shutdown, so it exists only between
     * those two calls.
     */
    static CpuWakeLock cpuWakeLock;
    /**
     * When set to false through setAutoReregister, any scheduled re-registration is cancelled at
     * once.
     */
    static boolean autoReregister;
    /**
     * Pairs initialize with shutdown; both are synchronized and flip this flag, so each body runs
     * once per cycle.
     */
    private static boolean initialized;
    private static String pendingNumber;
    private static AssetManager assetManager;
    static int failedRegistrationCount = 0;
    /**
     * One-shot override read by handleUri action 1: when true, a SIP URI is called directly even
     * if the call-type chooser is on, and the flag is reset afterwards.
     */
    private static boolean forceSipCall = false;
    private static String numberMarker = "number!@#";
    /**
     * Single background thread; onTerminate stops it with shutdownNow.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static boolean exiting = false;
    private static String packageName;
    /**
     * Read and cleared by shutdown, which then recreates the database.
     */
    private static boolean restartPending = false;
    /**
     * Read and cleared by shutdown, which then starts Main in a new task.
     */
    private static boolean launchMainPending = false;

    /**
     * Flushed as the last step of exit.
     */
    private static PreferenceStore preferenceStore = new PreferenceStoreImpl();

    /**
     * Added to the SIP engine in openSipManager and removed in closeSipManager and onTerminate.
     */
    protected static final SipManagerListener sipEventListener = new SipManagerListener();
    /**
     * sendMessage posts to this handler with message code 6.
     */
    protected static ToastHandler messageHandler = new ToastHandler();
    /**
     * Raw list of number strings; add and remove are synchronized, and getActiveNumbers returns
     * this same list object.
     */
    private static ArrayList activeNumbers = new ArrayList();
    /**
     * computeForeground treats any active call reported here as foreground.
     */
    static CallTracker activeCallTracker = new CallTracker();

    /**
     * Holds a push intent until registerSip succeeds and checkPendingPushMessages replays it; read
     * and written only through synchronized accessors.
     */
    private static Intent pendingPushIntent;

    /**
     * Updated by setForeground and updateForeground; every change is passed to foregroundListener.
     */
    private static boolean foreground;
    /**
     * Forced to true whenever setForeground(true) is called; otherwise, from the fields shown, it
     * changes through the screen-state receiver.
     */
    static boolean screenOn;
    private static BooleanCallback foregroundListener;

    private static LogSink logSink;
    private static LogStorage logStorage;
    /**
     * Null before initialize and after shutdown; cancelReregister and scheduleReregister do
     * nothing while it is null.
     */
    static RegistrationScheduler reregisterTimer;

    private static BroadcastReceiver screenStateReceiver = new ScreenStateReceiver();
    /**
     * Stops registerScreenReceiver from registering the same receiver twice; it is set only after
     * registration succeeds.
     */
    private static boolean screenReceiverRegistered;

    public static void setRestartPending(boolean restartPending) {
        VippieApplication.restartPending = restartPending;
    }

    public static void setLaunchMainPending(boolean launchMainPending) {
        VippieApplication.launchMainPending = launchMainPending;
    }

    /**
     * Both credentials must be non-empty under StringUtils.isEmpty; for example user "alice" with
     * password "" gives false. Proxy and port are not checked here; registerSip checks those.
     */
    public static boolean isRegisterPossible() {
        AppAccess access = getSettings();

        String userName = access.getUserName();
        String password = access.getPassword();

        boolean userValid = true;
        if(StringUtils.isEmpty(userName)) {
            userValid = false;
        }

        boolean passwordValid = true;
        if(StringUtils.isEmpty(password)) {
            passwordValid = false;
        }

        boolean valid = userValid && passwordValid;

        Logger.info(String.format("registerPossible: %b userValid: %b passwordValid: %b", valid, userValid, passwordValid));
        return valid;
    }

    /**
     * Depends only on the deactivated setting; credentials are not examined.
     */
    public static boolean isAutoRegisterPossible() {
        AppAccess access = getSettings();

        boolean result = !access.isDeactivated();
        Logger.info(String.format("autoRegisterPossible: %b", result));
        return result;
    }

    /**
     * Turning the flag off cancels a pending re-registration; turning it on schedules nothing by
     * itself.
     */
    public static void setAutoReregister(boolean autoReregister) {
        Logger.debug("Auto reregister set to : " + autoReregister);
        VippieApplication.autoReregister = autoReregister;
        if (autoReregister == false && reregisterTimer != null) {
            cancelReregister();
        }
    }

    /**
     * All three conditions must hold: state CONNECTED, isConnected and isAvailable. With no active
     * network the result stays false, and any exception, for example one thrown before appContext
     * is set, is logged and also yields false.
     */
    public static boolean isInternetConnected() {
        boolean result = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if(networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                boolean connected = networkInfo.isConnected();
                boolean available = networkInfo.isAvailable();

                Logger.info(String.format("Internet connection state: %s connected: %b available: %b",
                        state, connected, available));

                result = (state == NetworkInfo.State.CONNECTED) && connected && available;
            }
        } catch (Exception e) {
            Logger.warn("Error while checking internet connection availability: " + e);
        }
        return result;
    }

    /**
     * Checks only the active network's type. When there is no active network, getActiveNetworkInfo
     * returns null, getType throws, and the catch returns false.
     */
    public static boolean isWifiConnected() {
        boolean result = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            int type = networkInfo.getType();

            if (type == ConnectivityManager.TYPE_WIFI)
                result = true;

        } catch (Exception e) {
            Logger.warn("Error while checking internet connection availability: " + e);
        }
        return result;
    }

    /**
     * Does nothing unless the app is flagged as running. With connectivity it can force an
     * unregister and then starts services. Without connectivity it asks the scheduler to retry in
     * 30000 ms (30 s) without unregistering first. The branch re-checks connectivity rather than
     * using the logged value.
     */
    static void registerIfPossible(boolean reregisterOnFirst) {
        boolean appRunning = isAppRunning();
        boolean internetConnectionAvailable = isInternetConnected();

        Logger.info(String.format("Register if possible appRunning:%b internetConnectionAvailable:%b",
                appRunning, internetConnectionAvailable));

        if(appRunning) {
            if(VippieApplication.isInternetConnected()) {
                if(reregisterOnFirst) {
                    Logger.info("Forced unregister before registering");

                    forceUnregister();
                }

                startServices();
            } else {
                scheduleReregister(30000, false);
            }
        }
    }

    public VippieApplication() {
        // The sink is installed before the first log call so that startup logging, including
        // onCreate's, has a destination.
        Logger.setSink(new LogSink());
        Logger.debug("VippieApplication()");
        appContext = this;
    }

    /**
     * Order matters: native libraries load before anything touches the SIP engine, initialize
     * builds the scheduler and wake lock before setAutoReregister can cancel through the
     * scheduler, and appController is created last, so posting methods need this method to have
     * completed.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        NativeLibrariesLoader.loadLibraries(getAppContext());

        Logger.debug("VippieApplication." + "onCreate()");
        initialize();
        VippieApplication.setAutoReregister(true);

        setupExceptionReporter();

        DatabaseHelper.initialize(this);
        // The SIP engine's events arrive as broadcasts; this passes each to its handler.
        SipEventReceiver.register(this);

        appController = new BackgroundWorker();
    }

    /**
     * Idempotent until shutdown clears the flag; being synchronized, concurrent callers run the
     * body only once.
     */
    public static synchronized void initialize() {
        if(!initialized) {
            initialized = true;
            initReregisterTimer();
            createCpuWakeLock();
            initImageLoader();
            AppServices.initialize(appContext);
        }
    }

    private static void initImageLoader() {
        // The memory cache is a least-recently-used cache whose byte limit comes from
        // imageCacheSize.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(appContext).memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(imageCacheSize())).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    private static int imageCacheSize() {
        // Turns megabytes into bytes; the fallback of 10 MB gives 10485760 bytes.
        return calculateHeapSize()*1024*1024;
    }

    /**
     * Works from the device memory class in megabytes. A result of zero or less, or any Throwable,
     * falls back to 10. For example, memory class 64 gives (64 - 25) / 2 = 19 MB, and memory class
     * 24 gives (24 - 25) / 2 = 0, which becomes 10.
     */
    private static int calculateHeapSize() {
        int result = 0;

        try {
            ActivityManager ctx = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = ctx.getMemoryClass();
            Logger.verbose("VippieApplication" + " memoryClass: " + Integer.toString(memoryClass));

            result = customHeapSize(memoryClass);
            if (result <= 0) {
                result = 10;
            }
            Logger.verbose("VippieApplication" + " memoryClass using custom heap size: " + Integer.toString(result));
        } catch (Throwable e) {
            result = 10;
            Logger.verbose("Main" + " memoryClass: error using default size " + result);
        }

        return result;
    }

    private static int customHeapSize(int memoryClass) {
        // Integer division truncates toward zero, so odd differences lose their half: 40 - 25 = 15
        // gives 7.
        return (memoryClass - 25)/2;
    }

    /**
     * Runs once per initialize: it unregisters the screen receiver, closes the log storage, stops
     * the scheduler, shuts down AppServices and releases the wake lock. It then acts on the
     * one-shot restart and relaunch flags, clearing each before use.
     */
    public static synchronized void shutdown() {
        if(initialized) {
            initialized=false;
            unregisterScreenReceiver();
            closeLogStorage();
            stopReregisterTimer();
            AppServices.shutdown();
            releaseCpuWakeLock();

            if(restartPending) {
                restartPending = false;
                DatabaseHelper.recreateDatabase();
            }

            if(launchMainPending) {
                launchMainPending = false;

                Intent intent = new Intent(appContext, Main.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        }
    }

    private static void createCpuWakeLock() {
        // Lazy so that repeated initialize calls after a shutdown create a fresh lock only when
        // the old one was released.
        if(cpuWakeLock == null) {
            cpuWakeLock = new CpuWakeLock(getAppContext());
        }
    }

    private static void releaseCpuWakeLock() {
        if(cpuWakeLock != null) {
            cpuWakeLock.release();
            cpuWakeLock = null;
        }
    }

    private static void initReregisterTimer() {
        // The listener is attached once, when the scheduler is created; the scheduler's requests
        // come back through RegisterRequestHandler.
        if(reregisterTimer == null) {
            reregisterTimer = new RegistrationScheduler(getAppContext());
            reregisterTimer.setListener(new RegisterRequestHandler());
        }
    }

    private static void stopReregisterTimer() {
        // Pending work is cancelled before the reference is dropped, so no scheduled request
        // outlives shutdown through this field.
        if(reregisterTimer != null) {
            cancelReregister();
            reregisterTimer = null;
        }
    }

    /**
     * Getting the EasyTracker instance comes first. The custom exception parser is set only when
     * the current default uncaught-exception handler is an ExceptionReporter; any other handler is
     * left untouched.
     */
    private void setupExceptionReporter() {
        EasyTracker.getInstance(appContext);

        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler instanceof ExceptionReporter) {
            ((ExceptionReporter) currentHandler).setExceptionParser(new AnalyticsExceptionParser());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.warn("VippieApplication" + ".onLowMemory()");
        // Guarded by isInited, so the cache is cleared only after initImageLoader has configured
        // the loader.
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.debug("VippieApplication" + ".onTerminate()");
        setAppRunning(false);
        unregisterConnectionReceiver();
        SipEngine sipManager = getSipManager();
        sipManager.close();
        sipManager.removeListener(sipEventListener);
        DatabaseHelper.closeDatabase();
        getFeatures().getGeolocation().stop();

        try {
            // Exceptions from stopping the executor are ignored so the worker thread below is
            // still stopped.
            executor.shutdownNow();
        } catch (Exception e) {

        }
        if (appController != null) {
            appController.stopThread();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Cached after the first successful lookup; if the lookup throws NameNotFoundException the
     * field stays null, and the next call tries again.
     */
    public static String getCachedPackageName() {
        if(packageName == null) {
            Context context = appContext;
            PackageManager pManager = context.getPackageManager();
            PackageInfo pInfo = null;
            try {
                pInfo = pManager.getPackageInfo(context.getPackageName(), 0);

                packageName = pInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn("VippieApplication: cannot generate package name", e);
            }
        }
        return packageName;
    }

    public static SipEngine getSipManager() {
        return SipManager.getEngine();
    }

    public static FeatureProvider getFeatures() {
        return FeatureRegistry.getInstance();
    }

    public static AppAccess getSettings() {
        return AppSettings.getAccess();
    }

    public static void commitSettings() {
        AppSettings.commit();
    }

    public static ContentResolver getAppContentResolver() {
        return appContext.getContentResolver();
    }

    public static ContactStore getContactStore() {
        return ContactsRepository.getInstance();
    }

    private static com.voipswitch.avatar.AvatarStore avatarStore;

    /** Avatar files in the directory Main.createStorageDirectories makes. */
    public static synchronized com.voipswitch.avatar.AvatarStore getAvatarStore() {
        // Lazy and synchronized, so all callers share one store for the avatar directory.
        if (avatarStore == null) {
            avatarStore = new com.voipswitch.avatar.AvatarStore(new java.io.File("/sdcard/SpaceVoIP/avatars/"));
        }
        return avatarStore;
    }

    /** The address without its ";..." parameter part, e.g. "sip:a@b;status=x" gives "sip:a@b". */
    public static String stripStatus(String address) {
        // A null address gives null, and an address without ';' comes back unchanged.
        int cut = address == null ? -1 : address.indexOf(';');
        return cut >= 0 ? address.substring(0, cut) : address;
    }

    public static MessageStore getMessageStore() {
        return MessagesRepository.getInstance();
    }

    public static CallLog getDialerHistory() {
        return CallLogStore.getInstance();
    }

    public static void dialNumber(String number) {
        // The number is percent-decoded before it becomes a tel URI. NEW_TASK is required because
        // the application context starts the activity, and ACTION_CALL needs the platform's
        // call-phone permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", Uri.decode(number), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void clearPendingNumber() {
        pendingNumber = null;
    }

    /**
     * The contact's own name wins when the contact has a non-negative id and a non-blank name.
     * Otherwise, only when the fallback is null, the first phone number from the contact details
     * is used, or null when there are no details. In every other case the fallback is returned;
     * for example, a contact with id -1 and fallback "123" gives "123".
     */
    public static String resolveDisplayName(Contact contact, String fallback) {
        String result = fallback;
        if(contact != null && contact.getId() >= 0 && contact.getName() != null && !contact.getName().trim().equals("")) {
            result = contact.getName();
        }else if(result == null && contact != null) {
            ContactDetails details = contact.getDetails();
            if(details != null) {
                result = details.getPhone().getNumber();
            } else {
                result = null;
            }
        }
        return result;
    }

    /** The looked-up contact name when it is not blank, else the fallback (e.g. the number). */
    public static String resolveDisplayName(String name, String fallback) {
        // Blank means empty after trimming, so a name of "  " also gives the fallback.
        return name != null && name.trim().length() > 0 ? name : fallback;
    }

    public static String getDeviceIdentifier() {
        // getDeviceId is the platform's device identifier call; it needs the read-phone-state
        // permission.
        TelephonyManager mngr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = mngr.getDeviceId();

        return imei;
    }

    /**
     * A null or empty name gives the default name resource. Otherwise the store is searched with
     * the name, and because the name is also the fallback, the result is either the found
     * contact's name or the input unchanged.
     */
    public static String getContactName(String displayName) {
        return !isEmpty(displayName) ? resolveDisplayName(getContactStore().findContact(displayName, true), displayName) : appContext.getString(R.string.contact_name_default);
    }

    public static String normalizeNumber(String number) {
        // Keeps only '+' and digits, for example "+1 (555) 123-45" becomes "+155512345".
        return number.replaceAll("[^+0-9]", "");
    }

    /**
     * actionIndex 0 is the default action: the call-type chooser when that setting is on,
     * otherwise a direct SIP call. 1 places a call and 2 opens messages. Any other index does
     * nothing, and an invalid URI shows a toast instead.
     */
    public static void handleUri(Context context, com.voipswitch.util.Uri number, int actionIndex) {
        number.normalize();

        if (number != null && number.isValid()) {
            switch (actionIndex) {
                case 0: {
                    Logger.info("Uri in handle number" + number + "Action default");
                    if (AppSettings.getAccess().isShowCallTypeChooser()) {
                        Intent callChooseIntent = new Intent(context, CallTypeChooseActivity.class);
                        callChooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Action 0 passes the URI object itself as the extra, while action 1 below
                        // passes its string form under the same key.
                        callChooseIntent.putExtra("EXTRA_NUMBER", number);
                        context.startActivity(callChooseIntent);
                    } else {
                        handleUriDefault(context, number);
                    }
                    break;
                }
                case 1: {
                    // A SIP URI is called directly when the chooser is off or forceSipCall is set,
                    // and the force flag is then cleared. A non-SIP URI with the chooser on still
                    // goes to the chooser; with the chooser off it is only logged.
                    if (isSipUri(number)
                            && (!AppSettings.getAccess().isShowCallTypeChooser() || forceSipCall)) {
                        callSipUri(context, (SipUri) number);
                        forceSipCall = false;
                    } else if (AppSettings.getAccess().isShowCallTypeChooser()) {
                        Intent intent = new Intent(context, CallTypeChooseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("EXTRA_NUMBER", number.toString());
                        appContext.startActivity(intent);
                    } else {
                        logUnsupportedAction(actionIndex, number);
                    }
                    break;
                }
                case 2: {
                    // Messaging works only for SIP URIs; other schemes are logged.
                    if (isSipUri(number)) {
                        openMessagesForUri(context, (SipUri) number);
                    } else {
                        logUnsupportedAction(actionIndex, number);
                    }
                    break;
                }
            }
        } else {
            Toast.makeText(appContext, R.string.empty_number_error,
                    Toast.LENGTH_LONG).show();
        }
    }

    private static boolean isSipUri(com.voipswitch.util.Uri uri) {
        // Comparing against the literal means a null scheme gives false instead of throwing.
        return "sip".equals(uri.getScheme());
    }

    private static void handleUriDefault(Context context, com.voipswitch.util.Uri uri) {
        // A URI with no scheme is dropped silently; a non-SIP scheme is logged as an unsupported
        // action 0.
        if (uri.getScheme() != null) {
            if (isSipUri(uri)) {
                callSipUri(context, (SipUri) uri);
            } else {
                logUnsupportedAction(0, uri);
            }
        }
    }

    private static void logUnsupportedAction(int actionIndex, com.voipswitch.util.Uri uri) {
        Logger.warn(String.format("Can't perform action %d for uri: %s", actionIndex, uri));
    }

    public static SipUri asSipUri(SipUri sipUri) {
        return sipUri;
    }

    public static SipUri applyHostForUri(SipUri sipUri) {
        // Users starting with "950msg" or equal to "750" are sent to the configured proxy; every
        // other user's host comes from SipDomainResolver.resolveHost. The result is whatever
        // SipUri.withHost builds from the URI and that host.
        String host;
        if (sipUri.getUser().startsWith("950msg") || sipUri.getUser().equals("750")) {
            host = getSettings().getProxy();
        } else {
            host = SipDomainResolver.resolveHost(sipUri.getUser());
        }
        Logger.info("VippieAplication added host:" + host + "for number: " + sipUri.getDisplayName() + "for user: " + sipUri.getUser());
        return SipUri.withHost(sipUri, host);
    }

    public static SipUri routeUri(SipUri uri) {
        // Always passes placedByUser false, so URIs routed here never get the "int" prefix.
        return routeUriForCall(uri, false);
    }

    /**
     * A known contact's user is replaced by resolveContactHost(user), keeping host, display name
     * and parameters. Other users, apart from the "950msg" prefix and "750", get "int" prepended
     * only when placedByUser is true; for example "4812345" becomes "int4812345". Otherwise the
     * input URI is returned.
     */
    public static SipUri routeUriForCall(SipUri uri, boolean placedByUser) {
        SipUri result = uri;
        ContactUtils contactUtils = getSipManager().getContactUtils();
        if (contactUtils.isKnownContact(uri.getUser())) {
            result = SipUri.create(contactUtils.resolveContactHost(uri.getUser()), uri.getHost(), uri.getDisplayName(), uri.getParameters());
        } else if (!uri.getUser().startsWith("950msg") && !uri.getUser().equals("750")) {
            if (placedByUser)
                result = SipUri.create("int" + uri.getUser(), uri.getHost(), uri.getDisplayName(), uri.getParameters());
        }
        return result;
    }

    private static void callSipUri(Context context, SipUri sipUri) {
        makeCall(context, sipUri, true);
    }

    /**
     * Requires an active registration; otherwise only a toast is shown. With handled true, routing
     * runs before host selection, so applyHostForUri sees the rewritten user. Call mode 0 opens
     * the mode dialog, 1 and 2 place the call with false and true respectively, any other mode
     * does nothing, and a SipCallException is only logged.
     */
    public static void makeCall(Context context, SipUri sipUri, boolean handled) {
        SipEngine sipManager = getSipManager();
        AppAccess access = getSettings();
        if (sipManager.isRegistered()) {
            SipUri uri = sipUri;
            //Check if handled as Vippie
            if (handled) {
                Logger.info("VippieAplication makeCall with handle as vippie");
                Logger.info("VippieApplication" + " calling server: " + uri.getHost());
                uri = applyHostForUri(routeUri(uri));
                Logger.info("VippieApplication" + " calling server changed if needed: " + uri.getHost());
            }

            try {
                switch (access.getCallMode()) {
                    case 0:
                        showCallModeDialog(context, uri);
                        break;
                    case 1:
                        sipManager.getCallController().placeCall(uri, false);
                        break;
                    case 2:
                        sipManager.getCallController().placeCall(uri, true);
                        break;
                }
            } catch (SipCallException e) {
                Logger.warn("VippieApplication error placing call: " + e);
            }
        } else {
            Toast.makeText(appContext, R.string.regstate_default_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as makeCall with handled true, except that the mode comes from the argument instead of
     * the stored call-mode setting.
     */
    public static void makeCallWithMode(Context context, SipUri sipUri, int mode) {
        SipEngine sipManager = getSipManager();
        AppAccess access = getSettings();
        if (sipManager.isRegistered()) {
            SipUri uri = sipUri;

            Logger.info("VippieApplication" + " calling server: " + uri.getHost() + "user: " + uri.getUser());
            uri = applyHostForUri(routeUri(uri));
            Logger.info("VippieApplication" + " calling server changed if needed: " + uri.getHost() + "user: " + uri.getUser() + "displayname: " + uri.getDisplayName());

            try {
                switch (mode) {
                    case 0:
                        showCallModeDialog(context, uri);
                        break;
                    case 1:
                        sipManager.getCallController().placeCall(uri, false);
                        break;
                    case 2:
                        sipManager.getCallController().placeCall(uri, true);
                        break;
                }
            } catch (SipCallException e) {
                Logger.warn("VippieApplication error placing call: " + e);
            }
        } else {
            Toast.makeText(appContext, R.string.regstate_default_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the methods above, this one skips both the registration check and routeUri and
     * applies only host selection. After a successful mode 1 or 2 placement it clears the pending
     * number and closes the calling activity.
     */
    public static void makeCallByMode(Context context, SipUri sipUri, int mode) {
        SipEngine sipManager = getSipManager();
        AppAccess access = getSettings();
        SipUri uri = sipUri;

        Logger.info("VippieApplication" + " calling server: " + uri.getHost() + "user: " + uri.getUser());
        uri = applyHostForUri(uri);
        Logger.info("VippieApplication" + " calling server changed if needed: " + uri.getHost() + "user: " + uri.getUser() + "displayname: " + uri.getDisplayName());

        try {
            switch (mode) {
                case 0:
                    showCallModeDialog(context, uri);
                    break;
                case 1:
                    sipManager.getCallController().placeCall(uri, false);
                    finishNonDialerActivity(context);
                    break;
                case 2:
                    sipManager.getCallController().placeCall(uri, true);
                    finishNonDialerActivity(context);
                    break;
            }
        } catch (SipCallException e) {
            Logger.warn("VippieApplication error placing call: " + e);
        }
    }

    /**
     * Registration is required; only the host is replaced, and the call is always placed with
     * false.
     */
    public static void callSip(Context context, SipUri sipUri) {
        SipEngine sipManager = getSipManager();
        if (sipManager.isRegistered()) {
            SipUri uri = sipUri;
            uri = applyHostForUri(uri);
            try {
                sipManager.getCallController().placeCall(uri, false);
            } catch (SipCallException e) {
                Logger.warn("VippieApplication error placing call: " + e);
            }
        } else {
            Toast.makeText(appContext, R.string.regstate_default_error, Toast.LENGTH_LONG).show();
        }
    }

    private static void openMessagesForUri(Context context, SipUri uri) {
        // Routing and host selection run in the same order as for calls, so messages reach the
        // same address a call would.
        SipUri routedUri = routeUri(uri);

        com.voipswitch.util.Uri finalUri = applyHostForUri(routedUri);

        openMessagesActivity(context, finalUri);
    }

    public static void openMessagesActivity(Context context, com.voipswitch.util.Uri uri) {
        Intent intent = new Intent(context, MessagesFragmentActivity.class);
        // NEW_TASK allows a non-activity context to start it, and CLEAR_TOP reuses an existing
        // instance by removing activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        MessagesFragment.putAddress(intent, uri.getDisplayName());
        MessagesFragment.putAddress(intent, UriUtils.toAddress(uri));
        // The login extra is the URI's user part, taken after routing and host selection.
        MessagesFragment.putLogin(intent, uri.getUser());

        context.startActivity(intent);
    }

    /**
     * The pending number is cleared in every case, but only an Activity that is not a
     * DialerActivity is finished; other contexts are left alone.
     */
    private static void finishNonDialerActivity(Context context) {
        clearPendingNumber();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!(activity instanceof DialerActivity))
                activity.finish();
        }
    }

    private static void showCallModeDialog(Context context, SipUri uri) {
        // Both buttons get listeners built from the same URI and dialog, so whichever button is
        // pressed handles the call and can act on the dialog.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.callmode_dialog);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title_custom);
        dialog_title.setText(R.string.callmode_dialog_title);

        ImageButton audioButton = (ImageButton) dialog.findViewById(R.id.callmode_dialog_audio);
        audioButton.setOnClickListener(new AudioCallClickListener(uri, dialog));

        ImageButton videoButton = (ImageButton) dialog.findViewById(R.id.callmode_dialog_video);
        videoButton.setOnClickListener(new VideoCallClickListener(uri, dialog));

        dialog.show();
    }

    /**
     * A null contact is only logged; otherwise the number type comes from defaultNumberTypeFor.
     */
    public static void handleContact(Context context, Contact contact, int actionIndex) {
        if (contact == null) {
            Logger.warn("VippieApplication" + " handleContact error: no contact");
        } else {
            int defaultType = defaultNumberTypeFor(actionIndex);
            handleContactWithType(context, contact, actionIndex, defaultType);
        }
    }

    public static void handleContactWithType(Context context, Contact contact, int actionIndex, int type) {
        // More than one matching number opens a chooser. Exactly one is handled directly, and none
        // makes findFirstUri's null end the call quietly.
        if (PhoneNumberLabels.countMatching(contact, type) > 1) {
            showContactChooser(context, contact, actionIndex);
        } else {
            com.voipswitch.util.Uri number = PhoneNumberLabels.findFirstUri(contact, type);
            if (number != null) {
                handleUri(context, number, actionIndex);
            }
        }
    }

    private static void showContactChooser(Context context, Contact contact, int actionIndex) {
        PhoneNumberLabels labels = new PhoneNumberLabels();
        // Labels are built for the default number type of the action, and the click listener keeps
        // the labels so a tapped row can be mapped back to its number.
        labels.buildLabels(context, contact, defaultNumberTypeFor(actionIndex));

        showListDialog(context, contact.getName(), labels.getLabels(), new ContactClickListener(labels, context, actionIndex));
    }

    public static int defaultNumberTypeFor(int actionIndex) {
        // Every action index currently maps to number type 1.
        switch (actionIndex) {
            default:
                return 1;
        }
    }

    public static void showListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, clickListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Both receiver registrations are idempotent, so repeated calls are harmless. A pending
     * re-registration is cancelled before the worker is asked to handle the network state with
     * false. It always returns true.
     */
    public static boolean startServices() {
        registerConnectionReceiver();
        registerScreenReceiver();
        cancelReregister();
        appController.postNetworkState(false);
        return true;
    }

    static void cancelReregister() {
        // The field is read once into a local, so the null check and the call use the same
        // scheduler even if shutdown clears the field meanwhile.
        RegistrationScheduler scheduler = reregisterTimer;
        if (scheduler != null) {
            scheduler.cancel();
        }
    }

    static void scheduleReregister(long delay, boolean unregisterOnFirstTry) {
        // Does nothing before initialize or after shutdown, when the scheduler field is null.
        RegistrationScheduler scheduler = reregisterTimer;
        if (scheduler != null) {
            scheduler.schedule(delay, unregisterOnFirstTry);
        }
    }

    /**
     * Unlike startServices, this registers only the connection receiver, leaves any scheduled
     * re-registration in place, and posts true instead of false. It always returns true.
     */
    public static boolean startConnectivityMonitoring() {
        registerConnectionReceiver();

        appController.postNetworkState(true);
        return true;
    }

    private static ConnectionReceiver connectionReceiver;

    /**
     * Synchronized and guarded by the null check, so the receiver is registered only once. On
     * failure the field is reset so a later call can retry.
     */
    private static synchronized void registerConnectionReceiver() {
        try {
            if (connectionReceiver == null) {
                Logger.info("VippieApplication" + " connection receiver registering");
                connectionReceiver = new ConnectionReceiver(getAppContext());
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                appContext.registerReceiver(connectionReceiver, intentFilter);
                Logger.info("VippieApplication" + " connection receiver registered");
            }
        } catch (Exception e) {
            connectionReceiver = null;
            Logger.warn("VippieApplication" + " error registering connection receiver: " + e);
        }
    }

    private static synchronized void unregisterConnectionReceiver() {
        try {
            if (connectionReceiver != null) {
                appContext.unregisterReceiver(connectionReceiver);
                Logger.info("VippieApplication" + " connection receiver unregistered");
            }
        } catch (Exception e) {
            Logger.warn("VippieApplication" + " error unregistering connection receiver: " + e);
        }
        // Cleared even when unregistering threw, so the next registerConnectionReceiver builds and
        // registers a new receiver.
        connectionReceiver = null;
    }

    static synchronized void openSipManager(boolean shouldListenChanges) {
        Logger.info("Handling sipManager open...");
        try {
            SipEngine sipManager = getSipManager();
            // The listen-changes flag is stored in the engine's open state before the listener is
            // added and the engine started; a registration failure is only logged.
            sipManager.getOpenState().set(Boolean.valueOf(shouldListenChanges));
            sipManager.addListener(sipEventListener);
            sipManager.start(shouldListenChanges);
        } catch (SipRegistrationException e) {
            Logger.warn("Opening sip manager error: " + e);
        }
    }

    private static void closeSipManager() {
        Logger.debug("Handling sipManger close...");
        SipEngine sipManager = getSipManager();

        // The engine is closed before the listener is removed, the same order onTerminate uses.
        sipManager.close();
        sipManager.removeListener(sipEventListener);
    }

    /**
     * Username, password, proxy and a port above zero are all required; if any is missing the
     * account is unregistered instead. Display name, realm, transport and the enabled flag are
     * copied as they are. Pending push messages are replayed only when register returns without an
     * exception, and any other exception is passed to Logger.logException.
     */
    static synchronized void registerSip() {
        Logger.info("Handling sipManager registration...");
        try {
            SipEngine sipManager = getSipManager();
            AccountInfo accountInfo = getSettings();

            String userName = accountInfo.getUserName();
            String password = accountInfo.getPassword();
            String proxy = accountInfo.getProxy();
            int port = accountInfo.getPort();
            String displayName = accountInfo.getDisplayName();
            String realm = accountInfo.getRealm();
            String transport = accountInfo.getTransport();
            boolean enabled = accountInfo.isEnabled();

            boolean userValid = !isEmpty(userName);
            boolean passwordValid = !isEmpty(password);
            boolean proxyValid = !isEmpty(proxy);
            boolean portValid = isPortValid(port);

            Logger.debug(String.format("User - userProvided: %b passwordProvided: %b proxyProvided: %b portProvided: %b",
                    userValid, passwordValid, proxyValid, portValid));

            if (userValid && passwordValid && proxyValid && portValid) {
                try {
                    SipProfile profile = new SipProfile();

                    profile.userName = userName;
                    profile.password = password;
                    profile.proxy = proxy;
                    profile.port = port;
                    profile.displayName = displayName;
                    profile.realm = realm;
                    profile.transport = transport;
                    profile.enabled = enabled;

                    Logger.info("Registering using current profile");
                    sipManager.register(profile);

                    checkPendingPushMessages();
                } catch (SipRegistrationException e) {
                    Logger.warn("Error while registering: " + e);
                }
            } else {
                unregisterSip();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The stored intent is handled in one of three ways and then cleared. An incoming-call push is
     * scheduled on the call controller without starting the intent. An outgoing-call push is
     * scheduled and the intent is also started. Any other type just starts the intent.
     */
    private static void checkPendingPushMessages() {
        Logger.info("VippieApplication: checkForPendingPushMessages()");

        if (hasPendingPush()) {
            Logger.info("VippieApplication: starting pending push intent.");
            Intent intent = getPendingPushIntent();
            String type = PushIntentUtils.getPushType(intent);
            if (PushTypeUtils.isIncomingCall(type)) {
                handleIncomingPushCall(intent);
            } else if (PushTypeUtils.isOutgoingCall(type)) {
                scheduleIncomingPushCall(intent);
                getAppContext().startActivity(intent);
            } else {
                getAppContext().startActivity(intent);
            }
            setPendingPushIntent(null);
        }
    }

    private static void handleIncomingPushCall(Intent intent) {
        String pushMessage = PushIntentUtils.getPushMessage(intent);
        SipUri pushUri = parsePushUri(intent);
        String flag = PushIntentUtils.getPushFlag(intent);
        boolean autoAnswerSupported = PushTypeUtils.isFlagSet(flag);
        // Auto-answer support comes from the push flag; the SIP URI is built from the push address
        // and caller name.
        IncomingPushCall call = new IncomingPushCall(pushUri, 0, pushMessage, autoAnswerSupported);
        try {
            getSipManager().getCallController().scheduleIncomingCall(call);
        } catch (SipCallException e) {
            Logger.warn("VippieApplication error scheduling incoming push call: " + e);
        }
    }

    private static void scheduleIncomingPushCall(Intent intent) {
        SipCall call;
        try {
            SipUri	pushUri = parsePushUri(intent);
            // The parsed URI is wrapped in a CallTerminator before being handed to scheduleCall; a
            // SipCallException is only logged.
            call = createPushCall(intent, pushUri);
            getSipManager().getCallController().scheduleCall(call);
        } catch (SipCallException e) {
            Logger.warn("VippieApplication error scheduling incoming push call: " + e);
        }
    }

    private static SipCall createPushCall(Intent intent, SipUri uri) {
        return new CallTerminator(uri);
    }

    private static SipUri parsePushUri(Intent intent) {
        // The user is the push address and the domain is always the configured proxy, not a value
        // from the push. The caller name is normalized first and the parameters are empty.
        String address = PushIntentUtils.getPushAddress(intent);
        String callerDispName = PushIntentUtils.getCallerName(intent);
        callerDispName = SipDomainResolver.normalizeCallerName(callerDispName);
        String domain = getSettings().getProxy();
        String params = "";
        SipUri uri = SipUri.create(address, domain, callerDispName, params);
        Logger.info(String.format("VippieApplication call push info address:%s callerDispName:%s uri:%s", address, callerDispName, uri));

        return uri;
    }

    /**
     * The three push accessors share the class lock, so a check and a later read each see a
     * consistent field, though not as a single step.
     */
    private static synchronized boolean hasPendingPush() {
        return pendingPushIntent != null;
    }

    public static synchronized Intent getPendingPushIntent() {
        return pendingPushIntent;
    }

    public static synchronized void setPendingPushIntent(Intent intent) {
        pendingPushIntent = intent;
    }

    public static void forceUnregister() {
        // Asynchronous: the worker performs the unregister later, so registerIfPossible's
        // following startServices only posts after it.
        appController.postUnregister();
    }

    /**
     * Unregisters sip manager.
     */
    public static void unregisterSip() {
        SipEngine sipManager = getSipManager();
        try {
            // A failure to unregister is logged and not rethrown, so callers such as registerSip
            // carry on.
            sipManager.unregister();
        } catch (SipRegistrationException e) {
            Logger.warn("Error while unregistering: " + e);
        }
    }

    /**
     * Checks if port set by user is valid.
     * <p/>
     * Current logic only allows set port number > 0.
     *
     * @param port user defined port flag to be checked
     * @return <code>true</code> if port flag is valid, <code>false</code> otherwise
     */
    private static boolean isPortValid(int port) {
        return port > 0;
    }

    private static AlertDialog alertDialog;

    public static void dismissAlert() {
        if (alertDialog != null) {
            // cancel can throw IllegalArgumentException when the dialog was already gone; that
            // case is logged and ignored.
            try {
                alertDialog.cancel();
            } catch (IllegalArgumentException e) {
                Logger.info("Alert dialog was canceled before");
            }
        }
    }

    private static boolean isEmpty(String value) {
        // No trimming, so "  " counts as non-empty here, unlike resolveDisplayName(String,
        // String).
        return value == null || value.equals("");
    }

    public static void sendMessage(int identifier, Object... args) {
        // The message carries code 6, the identifier as arg1 and the varargs array as obj; the
        // handler reads it on the handler's thread.
        Message msg = messageHandler.obtainMessage(6, identifier, 0, args);

        messageHandler.sendMessage(msg);
    }

    public static void exitApp() {
        exit(false);
    }

    /**
     * The steps run in this order: stop connectivity updates, reset the exiting flag, drop any
     * pending push, mark the app stopped and close the SIP engine. skipServer true keeps other
     * notifications but the registration notification is always cleared. Finally it broadcasts the
     * finish action, runs shutdown and flushes preferences.
     */
    public static void exit(boolean skipServer) {
        Logger.info("VippieApplication" + ".Application exit");
        unregisterConnectionReceiver();
        setExiting(false);

        if (hasPendingPush()) {
            setPendingPushIntent(null);
        }

        setAppRunning(false);
        shutdownSipSession();
        if (!skipServer) {
            NotificationHelper.clearAllNotifications(appContext);

        }
        NotificationHelper.clearRegistrationNotification(appContext);
        closeAllActivities();
        shutdown();

        preferenceStore.flush();
    }

    public static void closeAllActivities() {
        Logger.info("Closing all activities");
        // The broadcast goes out through the application context to any receiver registered for
        // this action.
        Intent intent = new Intent("com.calrero.FINISH");
        appContext.sendBroadcast(intent);
    }

    public static void stopServices() {
        // Only posts cleanup to the background worker; the work runs later on that thread.
        appController.postCleanup();
    }

    static void shutdownSipSession() {
        closeSipManager();
    }

    /**
     * appRunning, declared below, is read and written only under the class lock through these two
     * methods.
     */
    public static synchronized void setAppRunning(boolean run) {
        appRunning = run;
    }

    public static synchronized boolean isAppRunning() {
        return appRunning;
    }

    private static boolean appRunning;

    public static void setForceSipCall(boolean forceCall) {
        forceSipCall = forceCall;
    }

    public static void setNumberMarker(String marker) {
        numberMarker = marker;
    }

    public static String getVersionName() {
        // Returns the empty string when the package lookup fails; the exception is logged.
        String result = "";
        try {
            Context ctx = getAppContext();
            result = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return result;
    }

    public static void setExiting(boolean isExiting) {
        if (isExiting) {
            exiting = true;
        } else {
            exiting = false;
        }
    }

    public static boolean isExiting() {
        return exiting;
    }

    public static void enablePushNotifications() {
        // Both methods set the push registrar's enabled state and refresh the receiver's
        // registration state with the same value.
        PushRegistrar.setEnabled(getAppContext(), true);
        VippiePushReceiver.refreshRegistrationState(getAppContext(), true);
    }

    public static void disablePushNotifications() {
        PushRegistrar.setEnabled(getAppContext(), false);
        VippiePushReceiver.refreshRegistrationState(getAppContext(), false);
    }

    public static void restartServices() {
        // stopServices only posts cleanup to the worker, while startServices registers receivers
        // straight away and then posts its own network-state request.
        stopServices();
        startServices();
    }

    public static ArrayList getActiveNumbers() {
        return activeNumbers;
    }

    public static synchronized void addActiveNumber(String number) {
        // Duplicates are allowed; removeActiveNumber removes only the first equal entry, as
        // ArrayList.remove(Object) does.
        activeNumbers.add(number);
    }

    public static synchronized void removeActiveNumber(String number) {
        activeNumbers.remove(number);
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Passing true also marks the screen as on. The listener is notified on every call, even when
     * the value does not change.
     */
    public static void setForeground(boolean fg) {
        foreground = fg;
        if(foreground) screenOn = true;
        Logger.debug(String.format("Application set foreground:%b screenOn:%b", foreground, screenOn));

        notifyForegroundListener(fg);
    }

    /**
     * Unlike setForeground, the listener is told only when the recomputed value differs from the
     * current one.
     */
    public static void updateForeground() {
        boolean newForeground = computeForeground(foreground);

        Logger.debug(String.format("VippieApplication update foreground:%b prevForeground:%b", newForeground, foreground));

        if(foreground != newForeground) {
            foreground = newForeground;
            notifyForegroundListener(foreground);
        }
    }

    private static boolean computeForeground(boolean prevForeground) {
        boolean hasActiveCall = activeCallTracker.getActiveCall() != null;
        // && binds tighter than ||, so this reads (prevForeground && screenOn) || hasActiveCall.
        // For example prev true, screen off and no call gives false, while any active call gives
        // true.
        boolean result = prevForeground && screenOn || hasActiveCall;

        Logger.debug(String.format("VippieApplication check foreground:%b (baseForegroundState:%b screenOn:%b activeCall:%b)",
                result, prevForeground, screenOn, hasActiveCall));

        return result;
    }

    private static void notifyForegroundListener(boolean foreground) {
        // The field is read once so the null check and the call use the same listener even if it
        // is replaced concurrently.
        BooleanCallback listener = foregroundListener;
        if(listener != null) listener.onResult(foreground);
    }

    public static void setForegroundListener(BooleanCallback foregroundListener) {
        VippieApplication.foregroundListener = foregroundListener;
    }

    private static void registerScreenReceiver() {
        if (screenReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        // registerReceiver can throw; the flag is set only on success, so a failed attempt can be
        // retried.
        try {
            appContext.registerReceiver(screenStateReceiver, intentFilter);
            screenReceiverRegistered = true;
        } catch (Exception e) {
            Logger.warn("VippieApplication error registering screen state receiver: " + e);
        }
    }

    private static void unregisterScreenReceiver() {
        // The flag is cleared first. If the receiver was not registered, unregisterReceiver throws
        // IllegalArgumentException, which is logged.
        screenReceiverRegistered = false;
        try {
            appContext.unregisterReceiver(screenStateReceiver);
        } catch (Exception e) {
            Logger.warn("VippieApplication error unregistering screen state receiver: " + e);
        }
    }

    public static synchronized void closeLogStorage() {
        // Both fields are cleared before closing, so getLogStorage returns null from here on even
        // if close fails.
        LogStorage storage = logStorage;
        logStorage = null;
        logSink = null;

        if(storage != null) {
            try {
                storage.close();
            } catch (Exception e) {
                Logger.warn("VippieApplication error closing log storage : " + e);
            }
        }
    }

    public static synchronized LogStorage getLogStorage() {
        return logStorage;
    }

    public static AssetManager getCachedAssets() {
        // Looked up from appContext on first use and reused afterwards.
        if(assetManager == null) {
            assetManager = appContext.getAssets();
        }
        return assetManager;
    }

    public static PreferenceStore getPreferenceStore() {
        return preferenceStore;
    }
}
