package com.calrero.features.voicemail;

import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

/**
 * Newest first: an earlier d1 returns 1 and places it after d2.
 */
class DateComparator implements Comparator {

	final VoicemailListAdapter adapter;

	DateComparator(VoicemailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareDates((Voicemail) arg0,
				((Voicemail) arg1));
	}

	public int compareDates(Voicemail o1, Voicemail o2) {
		// A date parse error returns 1. Equal dates return -1 both ways, which is not a consistent
		// ordering.
		int result = 1;

		try {
			Date d1 = adapter.parseDate(o1.date);
			Date d2 = adapter.parseDate(o2.date);

			if (d1.before(d2)) {
				result = 1;
			} else {
				result = -1;
			}

		} catch (ParseException e) {
			Logger.warn("VoicemailListAdapter error during compare: parsing date error ",e);
		}

		return result;
	}
}
