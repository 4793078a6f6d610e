/*
 * Holds the login screen's mode and applies it to the fragment's views. State 1 hides the password
 * row and the lost-password link, states 2 and 3 show them, and the extra row stays hidden in all
 * three. The country-code flag is stored on its own and takes effect only on the next setState.
 */
package com.calrero.registration.idaccount;

import android.view.View;

class LoginStateMachine {
	final IdLoginFragment owner;
	private boolean connected;
	private int state;
	private boolean showCountryCode;

	LoginStateMachine(IdLoginFragment owner) {
		this.owner = owner;
		// Until markConnected, setState changes nothing, so the fragment can bind its views first.
		this.connected = false;
		this.state = 1;
		this.showCountryCode = false;
	}

	public void markConnected() {
		this.connected = true;
	}

	public int getState() {
		return this.state;
	}

	public void setState(int state) {
		if (this.connected) {
			this.state = state;
			// The country code is refreshed from the stored flag before the rows, so callers set
			// the flag first.
			updateCountryCodeVisibility();

			// A value other than 1, 2 or 3 is stored, but only the country-code view changes.
			switch (state) {
				case 1:
					// empty or numeric id: no password needed
					this.owner.passwordRow.setVisibility(View.GONE);
					this.owner.extraRow.setVisibility(View.GONE);
					this.owner.passwordLostContainer.setVisibility(View.GONE);
					break;
				case 2:
					// user name: password needed
					this.owner.passwordRow.setVisibility(View.VISIBLE);
					this.owner.extraRow.setVisibility(View.GONE);
					this.owner.passwordLostContainer.setVisibility(View.VISIBLE);
					break;
				case 3:
					this.owner.passwordRow.setVisibility(View.VISIBLE);
					this.owner.extraRow.setVisibility(View.GONE);
					this.owner.passwordLostContainer.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	private void updateCountryCodeVisibility() {
		if (showCountryCode) {
			this.owner.countryCodeText.setVisibility(View.VISIBLE);
		} else {
			this.owner.countryCodeText.setVisibility(View.GONE);
		}
	}

	public void setShowCountryCode(boolean showCode) {
		// Stored only; nothing changes on screen until setState runs.
		showCountryCode = showCode;
	}
}
