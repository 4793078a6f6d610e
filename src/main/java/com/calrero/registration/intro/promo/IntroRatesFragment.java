/*
 * Intro screen with two actions: skip ends the intro through the hosting activity, and rates opens
 * the rates link from string resources in whichever app handles ACTION_VIEW for that URI. It shows
 * no formatted text, so onActivityCreated only captures the activity and binds the two listeners.
 */
package com.calrero.registration.intro.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calrero.BaseFragment;
import com.calrero.R;
import com.voipswitch.util.Logger;

public class IntroRatesFragment extends BaseFragment {

	private Activity activity;
	private LinearLayout skipButton;
	private LinearLayout ratesButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_rates, container, false);

		skipButton = (LinearLayout) view.findViewById(R.id.skip);
		ratesButton = (LinearLayout) view.findViewById(R.id.rates);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error("Fragment rate activity created");
		activity = getActivity();
		bindListeners();
		super.onActivityCreated(savedInstanceState);
	}

	private void bindListeners() {
		skipButton.setOnClickListener(new RatesSkipListener(this));
		ratesButton.setOnClickListener(new RatesClickListener(this));
	}

	/**
	 * Called by RatesClickListener; it resolves the string and starts the viewer through the
	 * activity captured in onActivityCreated.
	 */
	protected void openRatesLink() {
		Uri uri = Uri.parse(activity.getString(R.string.intro_rates_link));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	@Override
	public String getTitle(Context context) {
		return null;
	}
}
