package com.calrero.features.voicemail;

/**
 * One voicemail message as listed by the server. status: 0 new, 1 heard, 2 old; duration in
 * seconds; date as the server writes it (read with DateUtils.parse).
 */
public class Voicemail {
	public String id;
	public String sender;
	public String number;
	public String date;
	public long duration;
	public int status;
}
