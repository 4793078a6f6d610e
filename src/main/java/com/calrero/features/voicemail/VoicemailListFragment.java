package com.calrero.features.voicemail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;

import java.util.ArrayList;

/**
 * Lists the voicemails kept by MainVoicemailActivity: the old ones (status 2) when the activity
 * was started with extra "type" 2, otherwise the new and heard ones. The menu switches the rows
 * between play and delete.
 */
public class VoicemailListFragment extends ListFragment {

	private static final int MENU_DELETE = 1;

	private VoicemailListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on each return, so a message played meanwhile shows its new status.
		boolean old = getActivity().getIntent().getIntExtra("type", 4) == 2;
		ArrayList items = new ArrayList();
		for (Object item : MainVoicemailActivity.voicemails) {
			if ((((Voicemail) item).status == 2) == old) {
				items.add(item);
			}
		}
		adapter = new VoicemailListAdapter(getActivity(), R.layout.voicemail_list_row, items, null);
		setListAdapter(adapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.menu_delete),
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_DELETE && adapter != null) {
			adapter.setDeleteMode(!adapter.isDeleteMode());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Calls the voicemail box for the message with this id ("950msg" + id, routed to the
	 * configured proxy) and marks the message old, as the server counts it once played.
	 */
	public static void playVoicemail(Context context, String id) {
		MainVoicemailActivity.setStatus(id, 2);
		SipUri uri = SipUri.forNumber("950msg" + id, context.getString(R.string.call_voicemail_displayname));
		VippieApplication.makeCallWithMode(context, uri, 1);
	}
}
