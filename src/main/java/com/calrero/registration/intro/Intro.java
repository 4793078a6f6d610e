/*
 * Shows the intro pages in a ViewPager, then records that the intro was seen and opens Main
 * through finishIntro. Pager touches go through IntroTouchListener to a GestureDetector, whose
 * FlingListener may end the intro. Back, and advancing past the last page, end it too.
 */
package com.calrero.registration.intro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;

import com.calrero.Main;
import com.calrero.R;
import com.calrero.ScreenActivity;
import com.calrero.VippieApplication;
import com.calrero.settings.SettingsStore;

public class Intro extends ScreenActivity {
	ViewPager pager;
	IntroPagerAdapter adapter;
	/**
	 * Fling thresholds read by FlingListener: pixels for MotionEvent distances and pixels per
	 * second for velocity.
	 */
	final int minSwipeDistance = 120;
	final int maxVerticalDrift = 250;
	final int minSwipeVelocity = 200;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_main);

		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new IntroPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);

		GestureDetector gestureDetector = new GestureDetector(this,new FlingListener(this));

		pager.setOnTouchListener(new IntroTouchListener(this, gestureDetector));

	}

	@Override
	public void onBackPressed () {
		finishIntro();
	}

	/**
	 * With one page, 0 + 1 < 1 is false, so advance finishes at once.
	 */
	public void advance () {
		if (pager.getCurrentItem() + 1 < (adapter.getCount())) {
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		} else {
			finishIntro();
		}
	}

	public void finishIntro () {
		// The was_intro flag is stored and saved before Main starts and this activity finishes.
		markIntroSeen();
		startActivity(new Intent(this, Main.class));
		finish();
	}

	private void markIntroSeen () {
		SettingsStore store = VippieApplication.getSettings().getSettingsStore();
		store.get("was_intro").setBoolean(true);
		store.save();
	}
}
