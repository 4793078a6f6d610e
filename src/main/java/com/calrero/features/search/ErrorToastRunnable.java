/*
 * Shows a fixed long error toast on the activity context; SearchResultDispatcher posts it through
 * the activity's handler.
 */
package com.calrero.features.search;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable{
	final SearchResultDispatcher owner;
	
	ErrorToastRunnable(SearchResultDispatcher owner) {
		this.owner = owner;
	}
	
        public void run() {
                Toast.makeText(owner.activity.context, "Error occured", Toast.LENGTH_LONG).show();                
        }
}
