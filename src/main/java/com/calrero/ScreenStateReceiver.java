/*
 * Passes each received intent to a ScreenStateTask, which is run through
 * VippieApplication.executor.
 */
package com.calrero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{

		try
		{
			// Any exception from submitting the task is discarded, so the screen state stays as it
			// was.
			VippieApplication.executor.execute(new ScreenStateTask(this, intent));
		}
		catch (Exception exception)
		{
		}
	}
}
