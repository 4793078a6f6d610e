package com.calrero.util;

/**
 * Holds one header: parsed from a reply, or sent with a request.
 */
public class HeaderValue
{
	private String value;
	private String name;

	public HeaderValue(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}
}
