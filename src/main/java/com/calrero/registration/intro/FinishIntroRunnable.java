/*
 * Calls finishIntro on the Intro reached through the listener; FlingListener posts this with a
 * delay.
 */
package com.calrero.registration.intro;

class FinishIntroRunnable implements Runnable {
	final FlingListener listener;

	FinishIntroRunnable (FlingListener listener) {
		this.listener = listener;
	}

	@Override
	public void run () {
		listener.intro.finishIntro();
	}
}
