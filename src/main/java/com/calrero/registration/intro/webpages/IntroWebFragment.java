/*
 * Base for the intro pages that show a web page. It inflates a layout with a WebView, a progress
 * bar and a next button. In onActivityCreated it labels and wires the button, loads the URL given
 * by the subclass and attaches a progress client. Subclasses supply only getPageNumber and
 * getPageText; the button advances the Intro activity, and the progress client keeps the bar in
 * step with loading.
 */
package com.calrero.registration.intro.webpages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrero.BaseFragment;
import com.calrero.R;
import com.voipswitch.util.Logger;

@SuppressLint("ValidFragment")
public abstract class IntroWebFragment extends BaseFragment {

	private WebView webView;
	private LinearLayout nextButton;
	private TextView nextLabel;
	private ImageView dotsIndicator;
	private String url;
	/**
	 * Package-private so WebProgressListener can show, update and hide it.
	 */
	ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_web, container, false);
		nextLabel = (TextView) view.findViewById(R.id.go);
		webView = (WebView) view.findViewById(R.id.view);
		nextButton = (LinearLayout) view.findViewById(R.id.skip);
		dotsIndicator = (ImageView) view.findViewById(R.id.dots);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error("Fragment rate activity created");
		setupNextButton();
		// The URL is loaded before the chrome client is attached; the button is already wired by
		// this point.
		loadPageUrl();
		setupWebChromeClient();
		super.onActivityCreated(savedInstanceState);
	}

	private void loadPageUrl() {
		url = getPageText();
		webView.loadUrl(url);
	}

	private void setupNextButton() {
		// Page 1 shows the end label and every other page shows the next label; both use the same
		// listener, which advances the Intro.
		if(getPageNumber() == 1)
			nextLabel.setText(R.string.intro_end);
		else
			nextLabel.setText(R.string.intro_next);
		nextButton.setOnClickListener(new WebNextListener(this));
	}

	private void setupWebChromeClient() {
		webView.setWebChromeClient(new WebProgressListener(this));
	}

	public abstract int getPageNumber();
	/**
	 * Must return a URL, since loadPageUrl passes it straight to WebView.loadUrl.
	 */
	public abstract String getPageText();
}
