/*
 * Maps message codes sent by BackgroundWorker to VippieApplication SIP actions, running them on
 * the looper it is given.
 */
package com.calrero;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerHandler extends Handler{

	public WorkerHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes 1 and 0 open the SIP manager with true or false, 2 registers, 3 unregisters and 4
		// shuts the session down; any other code does nothing.
		switch(msg.what){
		case 1:
	        VippieApplication.openSipManager(true);
			break;
		case 0:			        
			VippieApplication.openSipManager(false);
			break;
		case 2:
			VippieApplication.registerSip();
			break;
		case 3:      
			VippieApplication.unregisterSip();
			break;
		case 4:
			VippieApplication.shutdownSipSession();
			break;
		}
	}
}
