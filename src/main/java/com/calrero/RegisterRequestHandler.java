package com.calrero;

import com.calrero.util.RegistrationCallback;
import com.voipswitch.util.Logger;

/**
 * Runs a postponed registration when its alarm fires.
 */
class RegisterRequestHandler implements RegistrationCallback
{

	@Override
	public void onRegistrationAlarm(boolean shouldAutoLogin)
	{
		try
		{
			Logger.info("Register triggered by scheduled MSG_POSTPONED_REGISTER");

			VippieApplication.registerIfPossible(shouldAutoLogin);
			// The retry delay is reset to 10000 ms only after registerIfPossible returns without
			// throwing.
			VippieApplication.backgroundService.setRetryDelay(10000L);
		}
		catch (Exception exception)
		{
			Logger.debug("VippieApplication onRegisterRequest error: " + exception);
		}
	}

}
