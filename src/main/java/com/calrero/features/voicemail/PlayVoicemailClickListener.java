/*
 * On a click, plays one voicemail by passing its id and the given context to
 * VoicemailListFragment.playVoicemail; the voicemail is fixed when the listener is created.
 */
package com.calrero.features.voicemail;

import android.content.Context;
import android.view.View;

class PlayVoicemailClickListener implements View.OnClickListener {

	final VoicemailListAdapter adapter;
	final Context context;
	final Voicemail voicemail;

	PlayVoicemailClickListener(VoicemailListAdapter adapter, Context context,
			Voicemail voicemail) {
		this.adapter = adapter;
		this.context = context;
		this.voicemail = voicemail;
	}

	@Override
	public void onClick(View arg0) {
		VoicemailListFragment.playVoicemail(context, voicemail.id);
	}
}
