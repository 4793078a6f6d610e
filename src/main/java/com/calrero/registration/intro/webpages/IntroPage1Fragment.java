/*
 * First intro web page: it reports page number 1, which gives the button the end label, and loads
 * the URL in resource intro_page1.
 */
package com.calrero.registration.intro.webpages;

import android.content.Context;

import com.calrero.R;

public class IntroPage1Fragment extends IntroWebFragment {

	@Override
	public int getPageNumber() {
		return 1;
	}

	@Override
	public String getPageText() {
		return getString(R.string.intro_page1);
	}

	@Override
	public String getTitle(Context context) {
		return null;
	}
}
