/*
 * Tells each registered ActivityListener that an activity is finishing.
 */
package com.calrero;

import java.util.concurrent.CopyOnWriteArraySet;

import com.calrero.ui.ActivityCallback;
import com.calrero.ui.ActivityListener;

public class ListenerSet{

	/**
	 * Copy-on-write iteration walks a snapshot, so listeners may be added or removed during
	 * notification, and a duplicate is stored only once.
	 */
	private CopyOnWriteArraySet<ActivityListener> listeners= new CopyOnWriteArraySet<ActivityListener>();

	public void notifyListeners(ActivityCallback target){
		for (ActivityListener l : listeners)
			l.onActivityFinishing(target);
	}

}
