/*
 * Declares the callbacks through which loading and search results reach the screen;
 * SearchResultDispatcher implements them against UserAddActivity.
 */
package com.calrero.features.search;

import java.util.ArrayList;

public interface SearchResultCallback {

	void onLoadStarted();

	void onResults(ArrayList users);

	void onSingleResult(FoundUser user);

	void onLoadFinished();

	void onEmptyResults(ArrayList existingUsers);

	void onNumberResults(ArrayList existingUsers);

	void onResultsFiltered(ArrayList searchResults);

	void onNoResults();
}
