/*
 * Supplies the intro pages: getItem always reads featureFragments through activeFragments, while
 * introFragments contributes only its length to the count.
 */
package com.calrero.registration.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrero.registration.intro.promo.IntroFreeCallsFragment;
import com.calrero.registration.intro.promo.IntroInviteFragment;
import com.calrero.registration.intro.promo.IntroRatesFragment;
import com.calrero.registration.intro.webpages.IntroPage1Fragment;
import com.calrero.registration.intro.webpages.IntroPage2Fragment;
import com.calrero.registration.intro.webpages.IntroPage3Fragment;

class IntroPagerAdapter extends FragmentPagerAdapter {
	final Intro intro;

	/**
	 * Both arrays build all three of their fragments when the adapter is created.
	 */
	Fragment[] introFragments = new Fragment[]{
			new IntroFreeCallsFragment(),
			new IntroInviteFragment(),
			new IntroRatesFragment()};

	Fragment[] featureFragments = new Fragment[]{
			new IntroPage1Fragment(),
			new IntroPage2Fragment(),
			new IntroPage3Fragment()};

	public IntroPagerAdapter (Intro intro, FragmentManager fm) {
		super(fm);
		this.intro = intro;
	}

	@Override
	public Fragment getItem (int position) {
		return activeFragments()[position];
	}

	@Override
	public int getCount () {
		// min(3, 1) makes the count 1, so only position 0 is shown, which is the first feature
		// page.
		return Math.min(introFragments.length, 1);
	}

	private Fragment[] activeFragments () {
                return featureFragments;
	}
}
