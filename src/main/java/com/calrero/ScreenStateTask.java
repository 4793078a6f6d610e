/*
 * Updates the application's screen flag from screen-off and user-present broadcasts, then
 * recomputes the foreground state.
 */
package com.calrero;

import android.content.Intent;

class ScreenStateTask implements Runnable
{
	final ScreenStateReceiver receiver;
	final Intent intent;

	ScreenStateTask(final ScreenStateReceiver receiver, final Intent intent)
	{
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		final String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)){
			VippieApplication.screenOn = false;
			VippieApplication.updateForeground();
		}
		// The screen counts as on only once the user is present, which is after the keyguard is
		// dismissed, not at screen-on; any other action changes nothing.
		if (Intent.ACTION_USER_PRESENT.equals(action)){
			VippieApplication.screenOn=true;
			VippieApplication.updateForeground();
		}
	}
}
