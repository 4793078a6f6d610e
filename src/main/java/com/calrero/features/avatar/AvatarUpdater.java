package com.calrero.features.avatar;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps other users' avatars up to date: presence notes carry the time stamp of a user's avatar
 * ("alc"); the stamp of the avatar held is kept per login, and a check fetches the avatars of the
 * users asked about since the last check.
 */
public class AvatarUpdater {

	private final AvatarLoader loader;
	private final Map<String, String> lastAlc = new ConcurrentHashMap<String, String>();
	private final Set<String> asked = new HashSet<String>();

	public AvatarUpdater(AvatarLoader loader) {
		this.loader = loader;
	}

	/**
	 * The time stamp of the avatar held for login, "" when none was fetched yet.
	 */
	public String getLastAlc(String login) {
		synchronized (asked) {
			asked.add(login);
		}
		String alc = lastAlc.get(login);
		return alc != null ? alc : "";
	}

	/**
	 * Fetches, on a new thread, the avatars of the users asked about; the listeners of the loader
	 * hear of each one stored.
	 */
	public void checkForNewAvatars() {
		final Set<String> logins;
		synchronized (asked) {
			logins = new HashSet<String>(asked);
			asked.clear();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String login : logins) {
					String stamp = loader.downloadAvatar(login);
					if (stamp != null) {
						lastAlc.put(login, stamp);
					}
				}
			}
		}).start();
	}
}
