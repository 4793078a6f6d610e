/*
 * Launch activity that decides where the app starts. Unless the intent asks it to finish, it
 * initializes VippieApplication and creates the storage folders. Until the feedback request has
 * been shown, it also records the first launch date and counts launches in the settings store. A
 * user who is not logged in goes to BeginActivity if activation is done, or into activation
 * otherwise. A logged-in user goes to TabsFragmentActivity, carrying over deep link and share
 * data, and Main finishes.
 */
package com.calrero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrero.activation.ActivationStep;
import com.calrero.registration.BeginActivity;
import com.calrero.registration.DeviceIdHelper;
import com.calrero.settings.SettingsStore;
import com.calrero.tabs.TabsFragmentActivity;
import com.calrero.util.DeepLinkHandler;
import com.calrero.util.ShareActionHelper;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Głowna aktywnosc aplikacji
 */
public class Main extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Returning here skips initialization and routing entirely when the intent carries the
		// finish request.
		if(handleExtraFinish(getIntent())) {
			return;
		}
		
		VippieApplication.initialize();
		
		Logger.debug("New device Id sip instance like: " + DeviceIdHelper.getSipInstanceId());
		Logger.debug("New device Id for reg: " + DeviceIdHelper.getRegistrationId(Main.this));

		createStorageDirectories();

		AccountInfo account = VippieApplication.getSettings();

		SettingsStore store = VippieApplication.getSettings().getSettingsStore();

		if(!store.get("feedback_request_shown").getBoolean()) {

			// A stored value of 0 means no date yet, so the current time in milliseconds is saved
			// once and later launches keep it.
			if (Long.parseLong(store.get("key_first_launch_date").getString()) == 0)  {
				long currentTime = System.currentTimeMillis();
				store.get("key_first_launch_date").set("" + currentTime);
				store.save();
			}

			boolean firstRun = store.get("settings_key_first_run").getBoolean();
			// Only launches where the first-run flag is false are counted.
			if(!firstRun) {			
				int counterVal = store.get("launch_counter").getInt();
				counterVal += 1;
				store.get("launch_counter").setInt(counterVal);
				store.save();

				Logger.debug("App launch counter value: " + counterVal);
			}
		}

		if (!account.isLoggedIn())
		{
			// not logged

			writeVconlistMarker(this);

			ActivationStep activationStep = VippieApplication.getFeatures().getActivation();

			if (activationStep.isActivated()) {

				// user not logged, goto sign-in screen
				startActivity(new Intent(this, BeginActivity.class));

			} else {

				activationStep.startActivation(this);
				finish();

			}
		}
		else
		{
			if (!account.isRegistered())
			{
				// not registered yet; the sections are opened anyway
			}

			// logged in, move to sections
			Intent viewIntent = new Intent(this, TabsFragmentActivity.class);

			Intent origin = getIntent();
			
			DeepLinkHandler.forwardDeepLink(origin, viewIntent);
			ShareActionHelper.copyShareExtras(origin, viewIntent);
			if(ShareActionHelper.isShareIntent(origin)){
				Logger.debug("Received share action in Main Activity");
				// Share intents get FLAG_ACTIVITY_NEW_TASK so the tabs screen starts in its own
				// task.
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}			

			startActivity(viewIntent);
			finish();

		}

	}
	
	
	private boolean handleExtraFinish(Intent intent) {
		boolean finishing = false;
		
		// A key_extra of 1 finishes the activity; any other value, or no extra at all (read as 0),
		// lets onCreate go on.
		switch(intent.getIntExtra("key_extra", 0)) {
			case 1:
				finish();
				finishing = true;
			default: break;
		}
		
		return finishing;
	}
	
	
	protected void createStorageDirectories() {
		createDirectory("/sdcard/SpaceVoIP/attachments/");
		createDirectory("/sdcard/SpaceVoIP/attachments/");
		createDirectory("/sdcard/SpaceVoIP/avatars/");
		createDirectory("/sdcard/SpaceVoIP/avatars/temp/");
	}

	/**
	 * Creates directory at path. If directory already exists then do nothing
	 */
	public static boolean createDirectory(String path) {
		// Returns true when the path already exists or when mkdirs creates it along with any
		// missing parents; otherwise it logs and returns false.
		File dir = new File(path);
		if (dir.exists()) {
			return true;
		} else {
			if (dir.mkdirs()) {
				return true;
			} else {
				Logger.error("Problem creating direcotry" + path);
				return false;
			}
		}
	}
	
	public static Boolean writeVconlistMarker(Context context)
	 {
		 try{
		 // MODE_PRIVATE replaces any earlier content of the app-private vconlist file with the
		 // fixed marker bytes; any IO or runtime failure is printed and yields false.
		 FileOutputStream  info = context.openFileOutput("vconlist", Context.MODE_PRIVATE);
		 if (info != null)
		 {
			 info.write("error".getBytes());
			 info.close();
	     }         
		 } 
		 catch (FileNotFoundException e) {
			 e.printStackTrace();
			 return false;
	     } catch (IOException e) {
	    	 e.printStackTrace();
	    	 return false;
	     }
		 catch(java.lang.RuntimeException e)
		 {
			 e.printStackTrace();
			 return false;
		 }
		 
		 return true;
	 }
}
