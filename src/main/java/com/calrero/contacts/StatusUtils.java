/*
 * Maps a status code to an online flag.
 */
package com.calrero.contacts;

public class StatusUtils
{
	public static boolean isOnlineStatus(int status)
	{
		// Only the value 1 counts as online; 0 and every other value return false.
		return status == 1;
	}
}
