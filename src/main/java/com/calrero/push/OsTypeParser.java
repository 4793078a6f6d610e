package com.calrero.push;

/**
 * The "os" value of a push names the sender's platform the way this app names its own to the
 * server ("and"): "and", "ios", "bb", "sym", "pc".
 */
public class OsTypeParser {

	private static final String[] OS_NAMES = { "and", "ios", "bb", "sym", "pc" };

	/**
	 * 0 Android, 1 iOS, 2 BlackBerry, 3 Symbian, 4 PC; -1 when unknown or missing.
	 */
	public static int getOsType(String os) {
		for (int i = 0; i < OS_NAMES.length; i++) {
			if (OS_NAMES[i].equalsIgnoreCase(os)) {
				return i;
			}
		}
		return -1;
	}
}
