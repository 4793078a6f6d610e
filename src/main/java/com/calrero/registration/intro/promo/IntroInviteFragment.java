/*
 * Intro screen for a promotion that inflates the invite layout and shows an HTML info text built
 * from a format string with the app name. It binds the skip and offer buttons to their listeners.
 * The offer listener calls back into openOfferLink, which opens a link held in string resources
 * through an ACTION_VIEW intent, and the skip listener ends the intro through the hosting
 * activity.
 */
package com.calrero.registration.intro.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.BaseFragment;
import com.calrero.R;
import com.voipswitch.util.Logger;

public class IntroInviteFragment extends BaseFragment {

	private LinearLayout offerButton;
	private LinearLayout skipButton;
	private TextView infoText;
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_invite, container, false);

		skipButton = (LinearLayout) view.findViewById(R.id.skip);
		offerButton = (LinearLayout) view.findViewById(R.id.offer);
		infoText = (TextView) view.findViewById(R.id.info_text);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error("Fragment invite activity created");
		activity = getActivity();
		int appNameId = R.string.app_name;
		String text = activity.getString(R.string.intro_invite);
		// Same pattern as the free-calls screen: the app name fills the format placeholder, and
		// the HTML markup is rendered as styled text.
		CharSequence msg = Html.fromHtml(String.format(text, activity.getString(appNameId)));
		infoText.setText(msg);
		bindListeners();
		super.onActivityCreated(savedInstanceState);
	}

	private void bindListeners() {
		skipButton.setOnClickListener(new InviteSkipListener(this));
		offerButton.setOnClickListener(new InviteOfferListener(this));
	}

	/**
	 * Protected so InviteOfferListener in the same package can call it. It uses the activity
	 * captured in onActivityCreated, so it only works after that callback; the link comes from
	 * string resources.
	 */
	protected void openOfferLink() {
		Uri uri = Uri.parse(activity.getString(R.string.intro_offer_link));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	@Override
	public String getTitle(Context context) {
		return null;
	}
}
