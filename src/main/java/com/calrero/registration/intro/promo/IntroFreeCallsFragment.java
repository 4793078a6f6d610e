/*
 * Intro screen that inflates the free-calls layout and fills its info text from an HTML string
 * resource with the app name substituted in. It wires the tweet, Facebook and skip buttons to
 * listener classes in this package. View lookups happen in onCreateView, and everything that needs
 * the activity happens in onActivityCreated, so the buttons exist before the listeners are bound.
 */
package com.calrero.registration.intro.promo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.BaseFragment;
import com.calrero.R;
import com.calrero.features.tellfriend.InviteSender;
import com.voipswitch.util.Logger;

public class IntroFreeCallsFragment extends BaseFragment {

	private TextView infoText;
	private ImageButton tweetButton;
	private ImageButton faceButton;
	private LinearLayout skipButton;
	private Activity activity;
	/**
	 * Package-private so the tweet and Facebook listeners can call it; it stays null until
	 * onActivityCreated sees a non-null activity.
	 */
	InviteSender tellFriend = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_free_call, container, false);
		tweetButton = (ImageButton) view.findViewById(R.id.tweet);
		faceButton = (ImageButton) view.findViewById(R.id.face);
		skipButton = (LinearLayout) view.findViewById(R.id.skip);
		infoText = (TextView) view.findViewById(R.id.info_text);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error("Fragment call activity created");
		activity = getActivity();
		if(activity!=null)
			tellFriend=new InviteSender(activity);
		int appNameId = R.string.app_name;
		String text = activity.getString(R.string.intro_free_calls);
		// The resource text is a format string whose placeholder takes the app name; the result is
		// parsed as HTML so markup in it renders as styled text.
		CharSequence msg = Html.fromHtml(String.format(text, activity.getString(appNameId)));
		infoText.setText(msg);
		// Binding happens after the text is set and before the superclass call, once the views
		// from onCreateView are in place.
		bindClickListeners();
		super.onActivityCreated(savedInstanceState);
	}

	private void bindClickListeners() {
		tweetButton.setOnClickListener(new TweetClickListener(this));
		faceButton.setOnClickListener(new FacebookClickListener(this));
		skipButton.setOnClickListener(new SkipClickListener(this));
	}

	@Override
	public String getTitle(Context context) {
		return null;
	}
}
