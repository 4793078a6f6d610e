/*
 * Second intro web page: it reports page number 2, which gives the button the next label, and
 * loads the URL in resource intro_page2.
 */
package com.calrero.registration.intro.webpages;

import android.content.Context;

import com.calrero.R;

public class IntroPage2Fragment extends IntroWebFragment {

	@Override
	public int getPageNumber() {
		return 2;
	}

	@Override
	public String getPageText() {
		return getString(R.string.intro_page2);
	}

	@Override
	public String getTitle(Context context) {
		return null;
	}
}
