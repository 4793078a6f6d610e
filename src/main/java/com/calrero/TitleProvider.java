/*
 * Supplies a screen title from a context, which is read to set action bar titles.
 */
package com.calrero;

import android.content.Context;

public interface TitleProvider {
	String getTitle(Context c);
}
