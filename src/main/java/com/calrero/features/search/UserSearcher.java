/*
 * Classifies a search string as an email, a phone number or a user name, sends it through a
 * SearchRequestThread, parses the JSON array reply into FoundUser objects, and reports them to the
 * SearchResultCallback from the request thread. After dispatching, it queues avatar downloads on a
 * SearchHandler bound to the looper LooperProvider supplies. That handler downloads each avatar
 * and then calls refreshView so the list can redraw.
 */
package com.calrero.features.search;

import android.os.Handler;
import android.os.Message;

import com.calrero.sip.ContactUtils;
import com.calrero.util.EmailValidator;
import com.calrero.util.LooperProvider;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This is facade for searchHandler and related logic. You can use
 * <b>search(String)</b> method to start search for user. The results are
 * dispatched to the SearchResultCallback given to the constructor.
 * <p>
 * This method is <b>asynchronous</b>, so you need to use callbacks.
 * <p>
 *
 */
public class UserSearcher {

	private Handler searchHandler;
	SearchResultCallback resultListener;

	public UserSearcher(SearchResultCallback callback) {
		// Avatar messages are handled on the looper LooperProvider returns, not on the caller's
		// thread.
		searchHandler = new SearchHandler(this, new LooperProvider().getLooper());
		resultListener = callback;
	}

	public void search(String query) {
		String queryKey = classifyQuery(query);
		// Only phone queries are normalized. "+48 600-100" is classified as "pn" and sent
		// normalized; email and user-name text is sent unchanged.
		String queryValue = queryKey.equals("pn") ? ContactUtils.normalize(query) : query;
		startSearchThread(queryValue, queryKey);
	}

	protected void startSearchThread(String value, String key) {
		// The key goes first and becomes the POST parameter name, which is the reverse of this
		// method's argument order.
		final Thread searchThread = new SearchRequestThread(this, key, value);
		searchThread.start();
	}

	final void handleResults(String query, String response) {
		// A null or empty body, including one from a failed request, goes only to onNoResults, and
		// no avatar work is queued.
		if (StringUtils.isEmpty(response)) {
			resultListener.onNoResults();
		} else {
			final ArrayList<FoundUser> foundUsers = parseUsers(response);
			// Results are dispatched even when the list is empty: "[]" parses to zero users, is
			// dispatched, and queues nothing.
			dispatchResults(query, foundUsers);
			if (foundUsers.size() > 1) {
				onUsersFound(foundUsers);
			} else if (foundUsers.size() == 1) {
				onUserFound(foundUsers.get(0));
			}
		}
	}

	private void dispatchResults(String query, ArrayList<FoundUser> foundUsers) {
		// Each key selects a different callback, and an unknown key dispatches nothing.
		if ("q".equals(query)) {
			resultListener.onResultsFiltered(foundUsers);
		} else if ("em".equals(query)) {
			resultListener.onResults(foundUsers);
		} else if ("pn".equals(query)) {
			resultListener.onEmptyResults(foundUsers);
		} else if ("un".equals(query)) {
			resultListener.onNumberResults(foundUsers);
		}
	}

	/**
	 * Shedule avatar download if needed.
	 */
	public void onUserFound(final FoundUser user) {
		// 3: download avatar, 1: download temp avatar
		searchHandler.removeMessages(3);
		// Clearing pending messages drops avatar downloads queued by an earlier search before this
		// one is queued.
		searchHandler.removeMessages(1);
		queueAvatar(user);
	}

	private void onUsersFound(ArrayList<FoundUser> users) {
		// For several users, only pending temporary downloads are dropped; pending full-avatar
		// messages stay queued.
		searchHandler.removeMessages(1);
		queueAvatars(users);
	}

	private String classifyQuery(String query)
	{
		final String result;
		if (EmailValidator.isValid(query))
		{
			result = "em";
		}
		else
		{
			final String filtered = stripNonAlnum(query);
			// "john.doe" keeps its dot, fails the digits test and becomes "un"; "600 100 200"
			// strips to digits and becomes "pn".
			if (filtered.matches("\\d+"))
			{
				result = "pn";
			}
			else
			{
				result = "un";
			}
		}
		return result;
	}

	private String stripNonAlnum(String query)
	{
		// Dots, stars and underscores are kept along with letters and digits.
		return query.replaceAll("[^a-zA-Z0-9.*_]", "");
	}

	private ArrayList<FoundUser> parseUsers(String response) {
		ArrayList<FoundUser> result = new ArrayList<FoundUser>();
		try {
			final JSONArray users = new JSONArray(response);
			for (int i = 0; i < users.length(); i++) {
				// The inner catch skips one bad entry and keeps the rest; a body that is not a
				// JSON array falls to the outer catch and yields an empty list.
				try {
					JSONObject userData = users.getJSONObject(i);
					FoundUser user = new FoundUser(userData);
					result.add(user);
				} catch (Exception reason) {
					Logger.error("UserSearch: error parsing found user as JsonObject", reason);
				}
			}
		} catch (JSONException reason) {
			Logger.error("UserSearch: error parsing response as JsonArray", reason);
		}
		return result;
	}

	private void queueAvatars(ArrayList<FoundUser> users) {
		for (FoundUser foundUser : users) {
			// Only users with the file flag set and a login other than -1 get an avatar message,
			// with the login number as the String id in msg.obj.
			if (foundUser.isFileExist() && foundUser.getLogin() != -1) {
				queueTempAvatar(String.valueOf(foundUser.getLogin()));
			}
		}
	}

	private void queueAvatar(FoundUser user) {
		if (user.isFileExist() && user.getLogin() != -1) {
			queueAvatarDownload(String.valueOf(user.getLogin()));
		}
	}


	private void queueTempAvatar(final String id) {
		Message msg = searchHandler.obtainMessage(1, id);
		searchHandler.sendMessage(msg);
	}

	private void queueAvatarDownload(final String id) {
		Message msg = searchHandler.obtainMessage(3, id);
		searchHandler.sendMessage(msg);
	}


	final void refreshView() {
		Logger.debug("Shedule View Update!");
		resultListener.onLoadFinished();
	}
}
