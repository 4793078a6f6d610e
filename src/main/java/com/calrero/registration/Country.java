/*
 * Parses one country list entry into a display name, a numeric dialing code taken from between
 * "(+" and the next ")", and a trailing tag whose outer characters getIsoCode strips. The raw
 * entry is kept so CountryLookup can match it against user input.
 */
package com.calrero.registration;

public class Country {
	
	private String name;
	private int countryCode;
	private String prefix;
	final CountryLookup owner;
	private String entry;
	 
	public Country(CountryLookup owner, String entry) {
		this.owner = owner;
		this.entry = entry;
		// For "Foo (+12) [XY]", s is 4 and e is 8, giving name "Foo", code 12 and prefix "[XY]";
		// an entry without "(+" leaves s at -1 and substring throws.
		int s = entry.indexOf("(+");
		int e = entry.indexOf(")", s);
		this.name = entry.substring(0, s).trim();
		this.countryCode = Integer.parseInt(entry.substring(s + "(+".length(), e));
		this.prefix = entry.substring(e + 1).trim();
	}

	public int getCountryCode() {
		return countryCode;
	}
	
	public String getEntry() {
	    return this.entry;
	}
	
	/**
	 * Removes the first and last character, so "[XY]" yields "XY"; a prefix shorter than two
	 * characters makes substring throw.
	 */
	public String getIsoCode() {
		String result = this.prefix.substring(1);
		result = result.substring(0, result.length() - 1);
        return result;
	}

	@Override
	public String toString() {
		return "Country [name=" + name + ", countryCode=" + countryCode
				+ ", prefix=" + prefix + "]";
	}
	
}
