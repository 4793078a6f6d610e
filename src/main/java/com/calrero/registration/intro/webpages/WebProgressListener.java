/*
 * Mirrors WebView load progress on the fragment's progress bar, showing the bar while loading and
 * hiding it once progress reaches 100.
 */
package com.calrero.registration.intro.webpages;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressListener extends WebChromeClient {
	final IntroWebFragment fragment;

	WebProgressListener(IntroWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Example: progress 40 with the bar gone makes it visible and sets 40; progress 100 sets
		// 100 and then hides the bar.
		if(newProgress < 100 && fragment.progressBar.getVisibility() == View.GONE)
			fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.progressBar.setProgress(newProgress);
		if(newProgress == 100)
			fragment.progressBar.setVisibility(View.GONE);
	}
}
