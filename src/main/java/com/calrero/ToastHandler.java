/*
 * Shows long toasts on the looper of the thread that constructs the handler. Code 5 carries a
 * ready string and code 6 a string resource.
 */
package com.calrero;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastHandler extends Handler
{
	protected ToastHandler()
	{
		super();
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 5:
			String toastMsg = (String) msg.obj;
			Toast.makeText(VippieApplication.appContext, toastMsg,
					Toast.LENGTH_LONG).show();
			break;
		case 6:
			int resid = msg.arg1;
			Object[] args = (Object[])msg.obj;
			// For code 6, arg1 holds the resource id and obj an optional Object[] of format
			// arguments; a null obj gives the unformatted string. Any other code is ignored.
			String res;
			if (args != null)
				res = VippieApplication.appContext.getString(resid, args);
			else
				res = VippieApplication.appContext.getString(resid);
			Toast.makeText(VippieApplication.appContext, res, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
}
