/*
 * Pair of mode and email strings exchanged with the server; equality on both fields decides
 * whether the voicemail screen has unsaved changes.
 */
package com.calrero.features.voicemail;

public class VoicemailSettings {
	public String email;
	public String mode;

	@Override
	public boolean equals(Object other) {

		boolean equal = other instanceof VoicemailSettings;

		// The same instance, or an object that is not VoicemailSettings, skips the field checks.
		if (equal && (other != this)) {
			VoicemailSettings otherSettings = (VoicemailSettings) other;
			// A null mode or email only equals a null mode or email.
			equal =	(otherSettings.mode == null ? mode == null : otherSettings.mode.equals(mode))
					&& (otherSettings.email == null ? email == null : otherSettings.email.equals(email));
		}

		return equal;
	}

	@Override
	public String toString() {
		return String.format("mode(%s) email(%s)", mode, email);
	}
}
