/*
 * Hosts the log-in and sign-up pages in a ViewPager backed by RegistrationPagerAdapter. Callers
 * choose the first page with a start_tab extra set by the static helpers, which onCreate reads
 * after the adapter is attached. A later intent jumps to the log-in page and passes its extras to
 * the login fragment. toggleMode swaps the sign-up page between its two forms.
 */
package com.calrero.registration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.calrero.R;
import com.calrero.registration.idaccount.IdLoginFragment;
import com.voipswitch.util.Logger;

/**
 * This activity is main point of registration and login.
 */
public class RegistrationActivity extends ActionBarActivity implements RegistrationModeListener {
	private ViewPager pager;
	private RegistrationPagerAdapter adapter;

	public static Intent startOnLoginTab(Intent intent) {
		intent.putExtra("start_tab", RegistrationPagerAdapter.PAGE_ACCOUNT);
		return intent;
	}

	public static Intent startOnSignUpTab(Intent intent) {
		intent.putExtra("start_tab", RegistrationPagerAdapter.PAGE_NUMBER);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_main);

		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new RegistrationPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);
		applyStartTab();
	}

	private void applyStartTab() {
		selectStartTab(getIntent());
	}

	private void selectStartTab(Intent intent) {
		// Without the extra, -1 leaves the pager on its initial page; 0 selects log-in and 1
		// selects sign-up.
		int startTab = intent.getIntExtra("start_tab", -1);
		if (startTab > -1) {
			pager.setCurrentItem(startTab);
		}
	}

	/**
	 * Switches to the first page and passes the new intent's extras to the login fragment.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// getItem(PAGE_ACCOUNT) ignores emailMode and returns the IdLoginFragment at index 0; any
		// failure here is only logged.
		pager.setCurrentItem(RegistrationPagerAdapter.PAGE_ACCOUNT, true);
		try {
			((IdLoginFragment)adapter.getItem(RegistrationPagerAdapter.PAGE_ACCOUNT)).applyIntentExtras(intent);
		} catch (Exception e) {
			Logger.d("RegistrationActivity: uuups, sth went wrong when setting extra", e);
		}
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void toggleMode() {
		// Read the old fragment before emailMode flips, because getItem(PAGE_NUMBER) depends on
		// it: starting from false, old is the number fragment and the new one is the id fragment
		// at index 2.
		Fragment old = adapter.getItem(RegistrationPagerAdapter.PAGE_NUMBER);
		adapter.emailMode = !adapter.emailMode;
		adapter.pendingRefresh = true;
		adapter.replaceFragment(pager, old, adapter.getItem(RegistrationPagerAdapter.PAGE_NUMBER));
		adapter.notifyDataSetChanged();
	}
}
