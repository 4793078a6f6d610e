/*
 * Android service that owns the SIP engine's lifecycle. Start commands schedule INIT,
 * scheduleDeinit queues a delayed DEINIT, and scheduleFinish queues FINISH, all as messages to a
 * handler on its own HandlerThread. The synchronized schedule methods keep these messages
 * consistent: INIT drops any queued FINISH, INIT waits behind a queued DEINIT through initPending,
 * and FINISH is skipped while INIT is queued. When the engine is not yet inited, init acquires
 * Wi-Fi locks, registers the receiver, starts the engine and audio, and broadcasts a status;
 * deinit undoes this and then runs any waiting INIT. The service runs in the foreground, and
 * callers can replace its notification through showNotification.
 */
package com.calrero.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.service.engine.SipBinder;
import com.calrero.service.sip.SipEngine;
import com.calrero.service.sip.SipEngineException;
import com.calrero.tabs.TabsFragmentActivity;
import com.calrero.util.ForegroundNotifier;
import com.voipswitch.media.audio.AudioController;
import com.voipswitch.util.Logger;

/**
 * SIP service handles providing SIP engine to others on request. 
 */
public class SipService extends Service {

	/**
	 * Package-private so other classes in this package can use it; the status receiver listens for
	 * this action while it is registered.
	 */
	static final String DEINIT_ACTION = SipService.class.getName() + ".SERVICE_DEINIT";

	private static final String SHOW_NOTIFICATION_ACTION = SipService.class.getName() + ".SHOW_NOTIFICATION";

	/**
	 * Builds a DEINIT_ACTION broadcast carrying the delay as the "delay" extra; the caller must
	 * send it, and it reaches this service only while the status receiver is registered.
	 */
	public static Intent createDeinitIntent(int delay) {
		Intent intent = new Intent(DEINIT_ACTION);
		intent.putExtra("delay", delay);
		return intent;
	}

	/**
	 * Sends intent to <code>SipService</code> what will cause showing of notification.
	 * 
	 * @param context - context for <code>Context.startService()</code> call 
	 * @param iconResId - resource id of the icon
	 * @param title - notification title (can be <code>null</code>)
	 * @param text - notification main text
	 * @param tickerText - text shown in the notification bar (can be <code>null</code>)
	 * @param activity - class name of the activity started after clicking notification
	 * @param activityFlags - flags for the started activity
	 * @param activityExtras - extras for the activity start intent (can be <code>null</code>)
	 */
	public static void showNotification(Context context, int iconResId, String title, String text, String tickerText, String activity, int activityFlags, Bundle activityExtras) {
		// The intent is explicit, so it goes through onStartCommand, where this action is
		// recognised and no INIT is scheduled.
		Intent intent = new Intent(context, SipService.class);
		intent.setAction(SHOW_NOTIFICATION_ACTION);
		intent.putExtra("icon_res_id", iconResId);
		// Null strings are left out instead of stored, so the reader gets null back from
		// getStringExtra.
		if (title != null) {
			intent.putExtra("title", title);
		}
		if (text != null) {
			intent.putExtra("text", text);
		}
		if (tickerText != null) {
			intent.putExtra("ticker_text", tickerText);
		}
		if (activity != null) {
			intent.putExtra("activity", activity);
		}
		intent.putExtra("activity_flags", activityFlags);
		if (activityExtras != null) {
			intent.putExtra("activity_extras", activityExtras);
		}
		// If the service is not running, onCreate runs first and shows the default notification
		// before this request is handled.
		context.startService(intent);
	}

	/**
	 * Shows notification with data received from intent.
	 * 
	 * @param intent intent containing notification data
	 */
	private void showNotificationFromIntent(Intent intent) {
		// Any failure while reading the extras or showing the notification is logged and
		// swallowed, so onStartCommand carries on.
		try {
			int iconId = intent.getIntExtra("icon_res_id", R.drawable.icon_inactive);
			String title = intent.getStringExtra("title");
			String text = intent.getStringExtra("text");
			String tickerText = intent.getStringExtra("ticker_text");
			String activityName = intent.getStringExtra("activity");
			// A missing activity name or an unknown class throws here; the catch logs it, and
			// startForegroundNotification is not called.
			Class<?> activity = Class.forName(activityName);
			int flags = intent.getIntExtra("activity_flags", 0);
			Bundle extras = intent.getBundleExtra("activity_extras");
			notificationHelper.startForegroundNotification(iconId, title, text, tickerText, activity, flags, extras);
		} catch (Throwable e) {
			Logger.warn("SipService show notification error: " + e, e);
		}
	}

	/**
	 * The same binder is returned to every client from onBind.
	 */
	private final SipBinder binder = new SipBinder();

	/**
	 * Non-null exactly while registered; the register and unregister methods use it as their flag.
	 */
	private BroadcastReceiver receiver;

	// WifiLock
	private static WifiManager.WifiLock wifiLock;
	private static WifiManager.WifiLock wifiLockHighPerf;

	/**
	 * Built on handlerThread's looper, so INIT, DEINIT and FINISH messages and status broadcasts
	 * run on that thread.
	 */
	private ServiceHandler handler;

	private AudioController audioController;

	private ForegroundNotifier notificationHelper;

	/**
	 * Created in onCreate, then quit and cleared in onDestroy.
	 */
	private HandlerThread handlerThread = null;

	/**
	 * Set when INIT arrives while DEINIT is queued. deinit consumes it and schedules INIT again,
	 * and scheduleDeinit clears it.
	 */
	private boolean initPending;

	private void registerStatusReceiver() {
		if (receiver == null) {
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(DEINIT_ACTION);
				// Registered only for DEINIT_ACTION.
				receiver = new DelayReceiver(this);
				registerReceiver(receiver, filter);
			} catch (Exception e) {
				Logger.error("SipService error while registering receiver");
				// Left null so the next init tries to register again.
				receiver = null;
			}
		}
	}

	private void unregisterStatusReceiver() {
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				Logger.error("SipService error while unregistering receiver");
			}
			// Cleared even if unregistering failed, so the next init registers afresh.
			receiver = null;
		}
	}

	@Override
	public synchronized void onCreate() {
		Logger.info("SipService: onCreate pid: " + android.os.Process.myPid());
		super.onCreate();

		notificationHelper = new ForegroundNotifier(this);
		String appName = getString(R.string.app_name);
		// The service goes to the foreground at once with the inactive icon, the app name and
		// empty text, and opens TabsFragmentActivity when tapped.
		notificationHelper.startForegroundNotification(R.drawable.icon_inactive, appName, "", null, TabsFragmentActivity.class, 0, null);
		// Runs on every onCreate and wraps whichever default handler was set before.
		installExceptionHandler();
        // The thread must be started before getLooper is called for the handler below.
        if (handlerThread == null) {
        	handlerThread = new HandlerThread("SipServiceThread", 0);
        	handlerThread.start();
        }
		handler = new ServiceHandler(this, handlerThread.getLooper());
	}

	//Needs synchronization for blocking INIT request while FINISH is scheduled
	private synchronized void scheduleInit() {

		//Drop pending FINISH requests (message 3)
		if (handler.hasMessages(3)) {
			Logger.debug("SipService removed FINISH requests");
			handler.removeMessages(3);
		}

		// 2 = DEINIT, 1 = INIT
		if (handler.hasMessages(2)) {
			// Example: DEINIT is queued with a 5000 ms delay when a start command arrives. An INIT
			// queued now would run first and then be torn down by the DEINIT, so the flag defers
			// INIT until deinit finishes.
			initPending = true;
			Logger.debug("SipService INIT will be scheduled after pending DEINIT will be finished");
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	//Needs synchronization to avoid scheduling DEINIT when INIT is pending
	synchronized void scheduleDeinit(int delay) {
		Logger.debug("SipService scheduling DEINIT - delay:" + delay);

		// A DEINIT request cancels any deferred INIT.
		initPending = false;

		// Only one DEINIT is queued at a time; a second request with another delay is ignored, not
		// rescheduled.
		if (!handler.hasMessages(2)) {
			handler.sendEmptyMessageDelayed(2, delay);
			Logger.debug("SipService scheduled DEINIT");
		} else {
			Logger.error("SipService DEINIT already scheduled");
		}
	}

	//Needs synchronization for blocking FINISH request while INIT is scheduled
	final synchronized void scheduleFinish() {
		Logger.debug("SipService scheduling FINISH");
		// FINISH and INIT exclude each other: INIT removes any queued FINISH, and FINISH is not
		// queued behind a pending INIT.
		if (!handler.hasMessages(1)) {
			handler.sendEmptyMessage(3);
			Logger.debug("SipService scheduled finish");
		} else {
			Logger.debug("SipService FINISH not scheduled because of pending INIT");
		}
	}

	private void installExceptionHandler() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this, handler));
	}

	/**
	 * Reads the engine's static flag, so it reflects engine state whichever instance started the
	 * engine.
	 */
	private synchronized boolean isServiceInited() {
		return SipEngine.isInited();
	}

	@Override
	public void onDestroy() {
		Logger.verbose("SipService: onDestroy");
		// Tears down the engine on the calling thread before the notification is removed and the
		// handler thread stops.
		this.deinit();

		notificationHelper.stopForegroundNotification();
		// Quitting the looper discards queued messages, so pending INIT, DEINIT or FINISH requests
		// are dropped.
		handlerThread.quit();
		handlerThread = null;
		super.onDestroy();
		Logger.verbose("SipService: onDestroy finished");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.verbose("SipService: onBind: "+intent);
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.verbose("SipService: onUnbind: "+intent);
		return super.onUnbind(intent);
	}

	private boolean handleShowNotificationIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// Only this action is handled here; any other intent, including the null intent from a
			// sticky restart, falls through to scheduleInit.
			if (SHOW_NOTIFICATION_ACTION.equals(action)) {
				showNotificationFromIntent(intent);
				return true;
			}
		}
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			Logger.verbose("SipService: onStartCommand: "+intent);
			if(!handleShowNotificationIntent(intent)){
				scheduleInit();
			}
		} catch (Exception e) {
			Logger.error("SipService: onStartCommand error: "+e);
		}
		// START_STICKY asks the system to recreate the service after it is killed; the restart
		// delivers a null intent and so schedules INIT again.
		return START_STICKY;
	}

	final void deinit() {
		try {

			// Wi-Fi locks are released even when the engine is not inited.
			releaseWifiLocks();
			Logger.debug("SipService deiniting...");


			// The receiver is removed and the engine released only if the engine reports itself
			// inited.
			if (this.isServiceInited()) {
				unregisterStatusReceiver();
				releaseServices();
				Logger.debug("SipService deinited");
			} else {
				Logger.warn("SipService deinit skipped - service not inited");
			}

			// Runs the INIT deferred by scheduleInit; clearing the flag first means it runs only
			// once.
			if (initPending) {
				Logger.debug("SipService scheduling waiting INIT");
				initPending = false;
				scheduleInit();
			}
		} catch (Exception e) {
			Logger.error("SipService: Error while deiniting:" + e);
		}
	}

	final void init() {
		// The engine gets this service before anything else, even when it is already inited.
		SipEngine.setService(this);
		try {
			if (!this.isServiceInited()) {
				Logger.verbose("SipService: Initializing...");

				// Locks and the DEINIT receiver are set up before the engine starts. A
				// SipEngineException from init or start skips audio and the status broadcast.
				acquireWifiLocks();

				registerStatusReceiver();

				SipEngine.init();
				SipEngine.start(getApplicationContext());
				startAudio();

				Logger.info("SipService: Initialized");
				// Posted to the handler, so the broadcast goes out on the service thread after the
				// current message.
				broadcastStatus("com.calrero.SERVICE_INITED");
			} else {
				Logger.warn("SipService: Already inited");
				broadcastStatus("com.calrero.SERVICE_ALREADY_INITED");
			}
		} catch (SipEngineException e) {
			// Logged at info level and swallowed, so init's callers never see the failure.
			Logger.info(e);
		}
		Logger.verbose("SipService: Initializing - finished");
	}

	private void startAudio() {
		// Created once and reused across INIT and DEINIT cycles.
		if(audioController == null) {
			audioController = new AudioController(this);
		}
		audioController.start();
	}

	private void broadcastStatus(String action) {
		handler.post(new ServiceBroadcaster(this, action));
	}

	private void releaseServices() {
		Logger.verbose("SipService: Releasing...");
		stopAudio();
		try {
			SipEngine.release();
		} catch (SipEngineException e) {
			Logger.info(e);
		}
		// After the engine is released, push notifications are switched on or off to match the
		// setting.
		if (VippieApplication.getSettings().isPushEnabled()) {
			VippieApplication.enablePushNotifications();
		} else {
			VippieApplication.disablePushNotifications();
		}
		Logger.verbose("SipService: Releasing - finished");
	}

	private void stopAudio() {
		if (audioController != null) {
			audioController.stop();
		}
	}

	private synchronized void acquireWifiLocks() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// A lock is created only when its static field is null; on failure the field is reset so
		// the next init tries again.
		if (wifiLock == null) {
			try {
				Logger.debug("SipService acquiring WIFI_MODE_FULL wifi lock...");
				wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, VippieApplication.class.getSimpleName());
				if (!wifiLock.isHeld()) {
					wifiLock.acquire();
					Logger.debug("SipService WIFI_MODE_FULL wifi lock acquired");
				}
			} catch (Exception e) {
				Logger.error("SipService Error acquiring WIFI_MODE_FULL wifi lock: " + e);
				wifiLock = null;
			}
		}
		if (wifiLockHighPerf == null) {
			try {
				Logger.debug("SipService acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock...");
				wifiLockHighPerf = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, VippieApplication.class.getSimpleName());
				if (!wifiLockHighPerf.isHeld()) {
					wifiLockHighPerf.acquire();
					Logger.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock acquired");
				}
			} catch (Exception e) {
				Logger.error("SipService Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
				wifiLockHighPerf = null;
			}
		}
	}

	private synchronized void releaseWifiLocks() {
		// Each lock is released, and its field cleared, only when it is currently held.
		if (wifiLock != null) {
			try {
				if (wifiLock.isHeld()) {
					wifiLock.release();
					wifiLock = null;
					Logger.debug("SipService WIFI_MODE_FULL wifi lock released");
				}
			} catch (Exception e) {
				Logger.error("SipService Error releasing WIFI_MODE_FULL wifi lock: " + e);
			}
		}

		if (wifiLockHighPerf != null) {
			try {
				if (wifiLockHighPerf.isHeld()) {
					wifiLockHighPerf.release();
					wifiLockHighPerf = null;
					Logger.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock released");
				}
			} catch (Exception e) {
				Logger.error("SipService Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
			}
		}
	}

}
