package com.calrero.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrero.VippieApplication;
import com.calrero.registration.fragment.RegistrationActivity;
import com.calrero.registration.intro.Intro;
import com.calrero.settings.SettingsStore;
import com.calrero.util.StringUtils;

/**
 * Welcome screen opened by Main when nobody is signed in: the intro until it has been seen, then
 * the registration screen, on the login tab for a known login and on the sign-up tab otherwise.
 * Also opened by the e-mail activation link, whose data the registration screen gets.
 */
public class BeginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SettingsStore store = VippieApplication.getSettings().getSettingsStore();
		if (!store.get("was_intro").getBoolean()) {
			startActivity(new Intent(this, Intro.class));
		} else {
			Intent intent = new Intent(this, RegistrationActivity.class);
			intent.setData(getIntent().getData()); // an e-mail activation link
			if (StringUtils.isEmpty(VippieApplication.getSettings().getLogin())) {
				RegistrationActivity.startOnSignUpTab(intent);
			} else {
				RegistrationActivity.startOnLoginTab(intent);
			}
			startActivity(intent);
		}
		finish();
	}
}
