/*
 * Tells avatar retrievers whether a uri still needs its avatar.
 */
package com.calrero.contacts;

public interface UriValidator
{
	/**
	 * Returning false makes applyBitmap drop the bitmap.
	 */
	boolean isUriValid(String uri);
}
