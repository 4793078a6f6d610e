/*
 * Turns network, startup, unregister and cleanup requests into message codes 0 to 4 for a
 * WorkerHandler, which handles them one at a time in send order on its looper.
 */
package com.calrero;

import android.os.Handler;

import com.calrero.util.LooperProvider;

class BackgroundWorker
	{
		private Handler handler;
		
		public void postNetworkState(boolean connected){
			if(connected)
			  getHandler().sendEmptyMessage(1);
			else
			  getHandler().sendEmptyMessage(0);
		}
	  public void postStartup(){
		  getHandler().sendEmptyMessage(2);
	  }
	  public void stopThread(){
		  // Quitting the looper means messages still queued are no longer delivered.
		  getHandler().getLooper().quit();		  
	  }
	  
	/**
	 * Synchronized so that concurrent first calls create only one handler, bound to the looper of
	 * a new LooperProvider and reused afterwards.
	 */
	private synchronized Handler getHandler() {
		if(handler==null){
			LooperProvider lp= new LooperProvider();
			handler= new WorkerHandler(lp.getLooper());
		}
		return handler;
	}
	public void postUnregister() {
		getHandler().sendEmptyMessage(3);		
	}
	public void postCleanup() {
		getHandler().sendEmptyMessage(4);
	}
	}
