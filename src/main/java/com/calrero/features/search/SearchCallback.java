/*
 * Declares callbacks for a search's start, each found user, a failure message and its end.
 */
package com.calrero.features.search;

public interface SearchCallback {
	void onStarted();  
	void onFound(FoundUser user);
	void onFailed(String msg);
	void  onFinished();
}
