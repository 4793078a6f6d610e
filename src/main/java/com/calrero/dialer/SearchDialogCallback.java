/*
 * Choices a SearchingDialog's buttons report to its owner; each one is called just before the
 * dialog dismisses.
 */
package com.calrero.dialer;

public interface SearchDialogCallback {

	public void onPaidCall();

	public void onFreeAudio();

	public void onFreeVideo();

	public void onInvite();

}
