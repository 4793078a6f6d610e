/*
 * Switches the searching dialog between three states sent as message codes. Code 0 shows the
 * search section, 1 the found section and 2 the non-found section with an optional message; each
 * state hides the other two. Every state shows the dialog if it is hidden, so posting a message is
 * enough to open it. SearchingDialog.dismiss drops pending codes, so a queued state cannot reopen
 * the dialog.
 */
package com.calrero.dialer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calrero.R;
import com.voipswitch.util.Logger;

class SearchHandler extends Handler {

	final SearchingDialog dialog;

	SearchHandler(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:

			Logger.debug("BuddyDialog: handling wait for search result");

			dialog.titleView.setText(R.string.calling_searching);
			dialog.setMessageResId(R.string.dialer_msg_searching_number);
			dialog.searchSection.setVisibility(View.VISIBLE);
			dialog.foundVippieSection.setVisibility(View.GONE);
			dialog.nonVippieSection.setVisibility(View.GONE);

			// The check avoids calling show again on a dialog that is already showing.
			if (!dialog.isShowing())
				dialog.show();

			break;
		case 1:

			Logger.debug("BuddyDialog: handling found Vippie");

			// The title and message strings take the app name as a format argument.
			dialog.titleView.setText(String.format(dialog.context.getString(R.string.calling_found_vippie), dialog.context.getString(R.string.app_name)));
			dialog.setMessage(dialog.context.getString(R.string.dialer_msg_number_is_vippie, dialog.context.getString(R.string.app_name)));
			dialog.searchSection.setVisibility(View.GONE);
			dialog.foundVippieSection.setVisibility(View.VISIBLE);
			dialog.nonVippieSection.setVisibility(View.GONE);

			// State 1 shows the dialog if it is hidden.
			if (!dialog.isShowing())
				dialog.show();

			break;
		case 2:

			Logger.debug("BuddyDialog: handling normal number");

			dialog.titleView.setText(String.format(dialog.context.getString(R.string.calling_found_nonvippie), dialog.context.getString(R.string.app_name)));

			// A null obj keeps whatever text the message view last held.
			if (msg.obj != null) {
				dialog.searchMsgView.setText(msg.obj.toString());
			}

			dialog.searchSection.setVisibility(View.GONE);
			dialog.foundVippieSection.setVisibility(View.GONE);
			dialog.nonVippieSection.setVisibility(View.VISIBLE);

			if (!dialog.isShowing())
				dialog.show();

			break;

		}
	}

}
