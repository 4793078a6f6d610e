/*
 * An Android CountDownTimer that writes the time left to the fragment's countdown label on each
 * tick. When the time runs out, or when cancelAndNavigate stops it early, it moves the fragment's
 * step controller to state 3.
 */
package com.calrero.registration.flow;

import android.os.CountDownTimer;

class ActivationCountdownTimer extends CountDownTimer {
    final RegistrationNumberFragment fragment;

    public ActivationCountdownTimer(RegistrationNumberFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    public void cancelAndNavigate() {
        super.cancel();
        fragment.stepController.setState(3);
    }

    @Override
    public void onFinish() {
        fragment.stepController.setState(3);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.countdownLabel.setText(formatTime((int) (millisUntilFinished / 1000)));

    }

    /**
     * Formats whole seconds as zero-padded MM:SS. For example, 75 gives "01:15" and 7 gives
     * "00:07", while 6000 seconds gives "100:00" because minutes are not capped.
     */
    private String formatTime(int timeSeconds) {
        String text = "";

        if (timeSeconds < 60) {
            int seconds = timeSeconds;
            if (seconds < 10) {
                text += "00:0" + seconds;
            } else {
                text += "00:" + seconds;
            }
        } else {

            Integer minutes = timeSeconds / 60;

            if (minutes < 10) {
                text += "0" + minutes + ":";
            } else {
                text += minutes + ":";
            }

            Integer seconds = timeSeconds % 60;

            if (seconds < 10)
                text += "0" + seconds;
            else
                text += seconds;
        }
        return text;
    }
}
