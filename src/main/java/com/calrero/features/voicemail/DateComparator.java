/*
 * Orders voicemails newest first. Each date is parsed through the adapter's parseDate, so sorting
 * and display read dates the same way.
 */
package com.calrero.features.voicemail;

import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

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
		// An unparseable date sorts after all parseable ones. Equal dates return 0.
		int result = 0;

		try {
			Date d1 = adapter.parseDate(o1.date);
			Date d2 = adapter.parseDate(o2.date);

			// If d1 is earlier than d2 the result is 1, which places o1 after o2; e.g. yesterday
			// versus today gives 1, so today's message comes first.
			if (d1.before(d2)) {
				result = 1;
			} else if (d1.after(d2)) {
				result = -1;
			}

		} catch (ParseException e) {
			Logger.warn("VoicemailListAdapter error during compare: parsing date error ",e);
			// Each side is parsed again to learn which one failed: o1 bad and o2 good gives 1 - 0
			// = 1, and both bad gives 0.
			result = (parses(o1) ? 0 : 1) - (parses(o2) ? 0 : 1);
		}

		return result;
	}

	private boolean parses(Voicemail v) {
		try {
			adapter.parseDate(v.date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
