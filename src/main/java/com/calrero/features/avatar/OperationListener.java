package com.calrero.features.avatar;

/**
 * Hears how an operation in the background goes (an avatar fetched or uploaded, the presence
 * refreshed): started or a step done, failed, completed. The argument names what it is about,
 * e.g. the login whose avatar was fetched.
 */
public interface OperationListener {

	void onUpdated(String message);

	void onFailed(String message);

	void onCompleted(String id);
}
