package com.calrero.util;

import android.content.Context;

import java.util.Locale;

/**
 * Country names in the device's language, from ISO codes.
 */
public class CountryNames
{
	private final Locale locale;

	public CountryNames(Context context) {
		locale = context.getResources().getConfiguration().locale;
	}

	public String getName(String isoCode) {
		String name = new Locale("", isoCode).getDisplayCountry(locale);
		return name.length() == 0 ? isoCode : name;
	}
}
