package com.calrero.features.voicemail;

public class VoicemailSettings {
	public String email;
	public String mode;

	@Override
	public boolean equals(Object other) {

		boolean equal = other instanceof VoicemailSettings;

		if (equal && (other != this)) {
			VoicemailSettings otherSettings = (VoicemailSettings) other;
			// Both objects must have non-null mode and email, or this throws NullPointerException.
			equal =	otherSettings.mode.equals(mode) && otherSettings.email.equals(email);
		}

		return equal;
	}

	@Override
	public String toString() {
		return String.format("mode(%s) email(%s)", mode, email);
	}
}
