/*
 * Supplies two registration pages from a fixed list of three fragments built once in the
 * constructor. Page 0 is always the login fragment. Page 1 is the number fragment, or the id
 * fragment in emailMode. After a mode switch, getItemPosition tells the pager which fragment to
 * drop. replaceFragment queues the removal and the addition between startUpdate and finishUpdate.
 */
package com.calrero.registration.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.calrero.R;
import com.calrero.registration.flow.RegistrationNumberFragment;
import com.calrero.registration.idaccount.IdLoginFragment;
import com.calrero.registration.idaccount.RegistrationIdFragment;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

class RegistrationPagerAdapter extends FragmentStatePagerAdapter {
	public final static int PAGE_ACCOUNT = 0;
	public final static int PAGE_NUMBER = 1;


	final RegistrationActivity activity;
	boolean emailMode = false;
	boolean pendingRefresh = false;

	/**
	 * Order set by addFragments: 0 IdLoginFragment, 1 RegistrationNumberFragment, 2
	 * RegistrationIdFragment; getItem relies on these indices.
	 */
	ArrayList fragments = new ArrayList();
	int[] titleResIds = new int[]{R.string.registration_log_in, R.string.registration_sign_up};

	public RegistrationPagerAdapter(RegistrationActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		addFragments();
	}

	@Override
	public Fragment getItem(int position) {
		// The sign-up page shows the id sign-up fragment (index 2) in e-mail mode.
		return (Fragment) fragments.get(position == PAGE_NUMBER && emailMode ? 2 : position);
	}

	@Override
	public int getCount() {
		// Two titles give a count of 2, so index 2 is reached only through getItem's emailMode
		// mapping.
		return titleResIds.length;
	}

	@Override
	public int getItemPosition(Object object) {
		int result;
		// In email mode the number fragment gets POSITION_NONE, so the pager drops it, and the id
		// fragment is placed at page 1; outside email mode the two swap roles. Other fragments
		// keep their place.
		if (emailMode) {
			if (object instanceof RegistrationNumberFragment) {
				result = POSITION_NONE;
			} else if (object instanceof RegistrationIdFragment) {
				result = 1;
			} else {
				result = POSITION_UNCHANGED;
			}
		} else {
			if (object instanceof RegistrationIdFragment) {
				result = POSITION_NONE;
			} else if (object instanceof RegistrationNumberFragment) {
				result = 1;
			} else {
				result = POSITION_UNCHANGED;
			}
		}
		Logger.e("RegistrationActivity: getItemPosition: " + result + " emailMode: " + emailMode);
		return result;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Position must be 0 or 1 to index titleResIds.
		return activity.getString(titleResIds[position]);
	}

	public void addFragments() {
		fragments.add(new IdLoginFragment());
		fragments.add(new RegistrationNumberFragment());
		fragments.add(new RegistrationIdFragment());
	}

	public void replaceFragment(ViewPager pager, Fragment oldOne, Fragment newOne) {
		startUpdate(pager);
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();

		trans.remove(oldOne);
		trans.add(pager.getId(), newOne);
		finishUpdate(pager);
	}
}
