package com.calrero.features.rates;

/**
 * One row of a rates table: the destination and its price text, e.g. "Poland" and "$0.02".
 */
public class Rate {
	private final String country;
	private final String rate;

	public Rate(String country, String rate) {
		this.country = country;
		this.rate = rate;
	}

	public String getCountry() {
		return country;
	}

	public String getRate() {
		return rate;
	}
}
