package com.calrero.features.rates;

/**
 * The rate found for one number. number is the number as it was asked for (e.g. "int4812345");
 * rate and callRate are the price of a call minute, smsRate that of one SMS, destination and
 * providerName the destination the server named, duration the minutes the balance pays for. A
 * value that is not known is "".
 */
public class RateInfo {
	public String number = "";
	public String destination = "";
	public String providerName = "";
	public String rate = "";
	public String callRate = "";
	public String smsRate = "";
	public String duration = "";

	@Override
	public String toString() {
		return "RateInfo[" + number + ", " + destination + ", call " + callRate + ", sms " + smsRate + ", " + duration + "]";
	}
}
