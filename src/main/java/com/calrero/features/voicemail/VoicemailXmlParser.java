package com.calrero.features.voicemail;

import android.util.Xml;

import com.voipswitch.util.Logger;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the voicemail list: &lt;voicemail_messages&gt; holding one &lt;voicemail_message&gt; per
 * message, whose child elements are named after the Voicemail fields (id, sender, number, date,
 * duration, status).
 */
public class VoicemailXmlParser {

	private ArrayList voicemails = new ArrayList();

	/**
	 * Returns false, keeping no messages, when the text is not such a list.
	 */
	@SuppressWarnings("unchecked")
	public boolean parse(String xml) {
		voicemails = new ArrayList();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			Voicemail current = null;
			boolean listFound = false;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if ("voicemail_messages".equals(name)) {
					listFound = true;
				} else if ("voicemail_message".equals(name)) {
					current = new Voicemail();
					voicemails.add(current);
				} else if (current != null) {
					setField(current, name, parser.nextText().trim());
				}
			}
			return listFound;
		} catch (Exception e) {
			Logger.warn("VoicemailXmlParser: not a voicemail list", e);
			voicemails = new ArrayList();
			return false;
		}
	}

	private void setField(Voicemail voicemail, String name, String value) {
		if ("id".equals(name)) {
			voicemail.id = value;
		} else if ("sender".equals(name)) {
			voicemail.sender = value;
		} else if ("number".equals(name)) {
			voicemail.number = value;
		} else if ("date".equals(name)) {
			voicemail.date = value;
		} else if ("duration".equals(name)) {
			voicemail.duration = Long.parseLong(value);
		} else if ("status".equals(name)) {
			voicemail.status = Integer.parseInt(value);
		}
	}

	public ArrayList getVoicemails() {
		return voicemails;
	}
}
