package com.calrero;

import com.calrero.util.RegistrationCallback;
import com.voipswitch.util.Logger;

/**
 * Runs a postponed registration when its alarm fires.
 */
class RegisterRequestHandler implements RegistrationCallback
{

	@Override
	public void onRegistrationAlarm(boolean forceUnregister)
	{
		try
		{
			Logger.info("Register triggered by scheduled MSG_POSTPONED_REGISTER");

			VippieApplication.registerIfPossible(forceUnregister);
			// The CPU is kept awake for 10000 ms only after registerIfPossible returns without
			// throwing.
			VippieApplication.cpuWakeLock.keepAwakeFor(10000L);
		}
		catch (Exception exception)
		{
			Logger.debug("VippieApplication onRegisterRequest error: " + exception);
		}
	}

}
