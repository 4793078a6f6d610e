package com.calrero.util;

/**
 * Holds one parsed header. Only the value is exposed.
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

	public String getValue() {
		return this.value;
	}
}
