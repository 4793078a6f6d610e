/*
 * Receives push messages and registration callbacks. onReceive hands each intent to the base
 * class, which calls back onMessage2, onRegistered2 and the unregister hooks. When pushes are
 * enabled, a message is copied into an intent for PushNotificationActivity and stored on the
 * application as the pending push intent instead of being started here. Registration ids go to the
 * push web service on separate threads. refreshRegistrationState registers or unregisters with the
 * platform push service.
 */
package com.calrero.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.calrero.push.c2dm.PushBaseReceiver;
import com.calrero.push.c2dm.PushRegistrar;
import com.calrero.settings.SettingsStore;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VippiePushReceiver extends PushBaseReceiver {
	
	public static String registrationId = "NULL";
	
	public VippiePushReceiver() {
		super("YOUR_SENDER_ID");
		Logger.debug("PUSH: VippiePushReceiver(YOUR_SENDER_ID)");
	}
	 
	
	@Override
	public void onError(final Context context, final String errorId) {
		Logger.debug("PUSH: VippiePushReceiver: onError");
		
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		
		Logger.debug("PUSH: VippiePushReceiver: onReceive");
		// The base class decides which of the ...2 callbacks to run.
		super.handleIntent(context, intent);
	}

	@Override
	protected void onMessage2(Context context, Intent intent) {
		Logger.debug("PUSH: VippiePushReceiver: onMessage()");
		// Read before the settings check, and used only for the warning log below.
		final boolean registering = isRegistering(); 
		if ( !VippieApplication.getSettings().isPushNotificationEnabled() ){
			// When push is disabled in settings, notifications are turned off and the message is
			// dropped.
			VippieApplication.disablePushNotifications();
		} else {
			logExtras(intent);
			Logger.debug("Vippie Push reciever calling register");
			VippieApplication.startConnectivityMonitoring();
			
			final Intent dialogIntent = new Intent(VippieApplication.getAppContext(), PushNotificationActivity.class);
			// NEW_TASK is required to start an activity from a non-activity context.
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialogIntent
					.setAction("ACTION_PUSH_NOTIFICATION_INTENT");

			// PushTypeResolver turns the payload into the type number that onNewIntent switches
			// on.
			dialogIntent.putExtra("push_notification_type", PushTypeResolver.resolve(intent));
			// Extras are copied one by one; any that are absent become null.
			dialogIntent.putExtra("key", intent.getStringExtra("key"));
			dialogIntent.putExtra("caller", intent.getStringExtra("caller"));
			dialogIntent.putExtra("cl", intent.getStringExtra("cl"));
			dialogIntent.putExtra("cdn", intent.getStringExtra("cdn"));
			dialogIntent.putExtra("ci", intent.getStringExtra("ci"));
			dialogIntent.putExtra("ct", intent.getStringExtra("ct"));
			dialogIntent.putExtra("message", intent.getStringExtra("message"));
			dialogIntent.putExtra("id", intent.getStringExtra("id"));
			dialogIntent.putExtra("type", intent.getStringExtra("type"));
			dialogIntent.putExtra("os", intent.getStringExtra("os"));
			dialogIntent.putExtra("gid", intent.getStringExtra("gid"));
			dialogIntent.putExtra("m", intent.getStringExtra("m"));
			
			VippieApplication.setPendingPushIntent(dialogIntent);
			
			if ( registering ){
				// Only a warning is logged; the pending intent has already been set.
				Logger.warn("VippiePushReceiver: push should be dissmissed, reason: registered or registering");
			}
		}
	}


	private boolean isRegistering() {
		return VippieApplication.getSipManager().isRegisteredOrRegistering();
	}


	private void logExtras(Intent intent) {
		Bundle extras = intent.getExtras();
		// Every extra is read with getStringExtra, so a value that is not a String is logged as
		// null.
		Set<String> keys = extras.keySet();
		for (String key : keys) {
			String msg = key+": "+intent.getStringExtra(key);
			Logger.info("PUSH: "+msg);
		}
	}


	@Override
	public void onRegistered2(Context context, String registrationId) {
		Logger.info("PUSH: VippiePushReceiver: onRegistered()");
		super.onRegistered2(context, registrationId);
		Logger.info("PUSH: onReceive");
		Logger.info("PUSH: RegistrationID received");
		Logger.info("PUSH: RegistrationID lenght: " + registrationId.length());
		// The web-service registration runs in PushRegisterThread, off the receiver's thread.
		new PushRegisterThread(this, registrationId).start();
	}
	
	
	/**
	 * Sends the registration id to the push web service and stores it
	 * when the service answers "200".
	 */
	boolean registerWithPushService(String registrationId) {
		Logger.debug("PUSH: VippiePushReceiver: registerInPushWebService()");
		
		
		// The request posts the login, the password, the registration id and a fixed t value of
		// "p".
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		
		final AccountInfo accountInfo = VippieApplication.getSettings();
		params.add(new BasicNameValuePair("l", accountInfo.getLogin()));
		params.add(new BasicNameValuePair("p", accountInfo.getPassword()));
		params.add(new BasicNameValuePair("dt", registrationId));
		params.add(new BasicNameValuePair("t", "p"));
		
		
		HttpClient2 http2 = new HttpClient2();
		String result = null;
		
		try {
			// The URL comes from the preference store with the "/pn.ashx" path.
			String url = VippieApplication.getPreferenceStore().buildUrl("/pn.ashx");

			boolean registered = false;
			
			result = http2.post(params, url);
			// Only the exact reply "200" counts as success; any other reply returns false and
			// stores nothing.
			if (result.equals("200")) {
				SettingsStore store = VippieApplication.getSettings().getSettingsStore();
				// The saved id is persisted under "settings_key_push_reg_id".
				store.get("settings_key_push_reg_id").set(registrationId);
				store.save();
				registered = true;
			} else {
				registered = false;
			}
			
			Logger.info("PUSH: Response: "+result);
			return registered;
		} catch (Exception e) {
			Logger.error("PUSH: Error registering for push ",e);
		}
		return false;
		
	}

	@Override
	public void onUnregistered2(Context context) {
		Logger.debug("PUSH: VippiePushReceiver: onUnregistered()");
		// The unregister thread starts before the base class handles the callback.
		new PushUnregisterThread(this).start();
		super.onUnregistered2(context);
	}

	@Override
	public void onLogoutUnregistered2(Context context) {
		Logger.debug("PUSH: VippiePushReceiver: onLogoutUnregistered()");
		new PushLogoutUnregisterThread(this, context).start();
		super.onLogoutUnregistered2(context);
	}
	
	public static void refreshRegistrationState(Context context, boolean enable) {
		Logger.debug("PUSH: VippiePushReceiver: refreshAppC2DMRegistrationState()");
		// Runs only on API level 8 (Froyo) and later; older devices do nothing here.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )	{
			if ( enable ) {
				// Logs the current registration id before registering again.
				Logger.debug("PUSH: "+PushRegistrar.getRegistrationId(context));
				PushRegistrar.register(context, "YOUR_SENDER_ID");
			} else {
				PushRegistrar.unregister(context);
			}
		}
	}

}
