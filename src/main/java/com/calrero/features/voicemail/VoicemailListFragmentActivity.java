/*
 * Screen that hosts a new VoicemailListFragment as its single fragment.
 */
package com.calrero.features.voicemail;

import android.support.v4.app.Fragment;

import com.calrero.SingleFragmentActivity;

public class VoicemailListFragmentActivity extends SingleFragmentActivity {
	@Override
	public Fragment createFragment() {
		return new VoicemailListFragment();
	}
}
