package com.calrero.features.voicemail;

import android.os.AsyncTask;
import android.view.View;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.calrero.settings.AppAccess;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Deletes the voicemail on the server (/vm.ashx, m=delete) and, once the server answers "200",
 * drops it from the list and from MainVoicemailActivity's messages.
 */
class DeleteVoicemailClickListener implements View.OnClickListener {

	final VoicemailListAdapter adapter;
	final Voicemail voicemail;

	DeleteVoicemailClickListener(VoicemailListAdapter adapter, Voicemail voicemail) {
		this.adapter = adapter;
		this.voicemail = voicemail;
	}

	@Override
	public void onClick(View v) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				AppAccess settings = VippieApplication.getSettings();
				List<NameValuePair> values = new ArrayList<NameValuePair>(4);
				values.add(new BasicNameValuePair("l", settings.getLogin()));
				values.add(new BasicNameValuePair("p", settings.getPassword()));
				values.add(new BasicNameValuePair("m", "delete"));
				values.add(new BasicNameValuePair("id", voicemail.id));
				try {
					return "200".equals(new HttpClient2().post(values, VippieApplication.getPreferenceStore().buildUrl("/vm.ashx")));
				} catch (Exception e) {
					Logger.warn("DeleteVoicemailClickListener: delete failed", e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean deleted) {
				if (deleted) {
					MainVoicemailActivity.removeVoicemail(voicemail.id);
					adapter.remove(voicemail);
				} else {
					Logger.warn("DeleteVoicemailClickListener: voicemail " + voicemail.id + " not deleted");
				}
			}
		}.execute();
	}
}
