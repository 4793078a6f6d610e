/*
 * Translucent dialog without a title bar whose sections are switched by SearchHandler. The
 * constructor sets the layout, finds the views and wires each choice button to a listener that
 * reports through SearchDialogCallback and then dismisses. The owner drives the display by sending
 * message codes 0, 1 or 2 to the handler returned by getHandler; dismiss clears any that are still
 * queued.
 */
package com.calrero.dialer;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.R;
import com.voipswitch.util.Logger;

public class SearchingDialog extends Dialog {

	TextView titleView;
	TextView searchOutView;
	ImageView closeButton;
	LinearLayout searchSection;
	LinearLayout foundVippieSection;
	LinearLayout nonVippieSection;
	TextView searchMsgView;

	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so the view
	 * updates in SearchHandler run on that thread.
	 */
	private Handler handler = new SearchHandler(this);
	Context context;
	SearchDialogCallback callback;

	public SearchingDialog(Context context, SearchDialogCallback callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// The content has to be set before initViews, because findViewById searches it.
		this.setContentView(R.layout.searching_dialog);
		this.context = context;
		this.callback = callback;
		initViews();
	}

	public Handler getHandler() {
		return handler;
	}

	private void initViews() {

		Logger.debug("init dialog in handler");

		titleView = (TextView) findViewById(R.id.dialog_title_custom);
		searchOutView = (TextView) findViewById(R.id.dialer_msg_search_out);
		searchMsgView = (TextView) findViewById(R.id.dialer_mgs_search_tv);

		// Default title, kept until SearchHandler sets a title for the current state.
		titleView.setText(R.string.callmode_dialog_title);
		searchOutView.setText(context.getString(R.string.dialer_msg_searching_out, context.getText(R.string.app_name)));

		searchSection = (LinearLayout) findViewById(R.id.search_msg_section);
		foundVippieSection = (LinearLayout) findViewById(R.id.found_vippie_msg_section);
		nonVippieSection = (LinearLayout) findViewById(R.id.non_vippie_msg_section);

		closeButton = (ImageView) findViewById(R.id.search_close_btn);

		setupButtons();
	}

	public void setMessage(String msg) {
		searchMsgView.setText(msg);
	}

	public void setMessageResId(int resId) {
		searchMsgView.setText(resId);
	}

	private void setupButtons() {

		ImageButton inviteBtn = (ImageButton) findViewById(R.id.invite_dialog);
		inviteBtn.setOnClickListener(new InviteClickListener(SearchingDialog.this));

		// One listener instance serves three buttons, so each of them calls onPaidCall.
		PaidCallClickListener paidCallListener = new PaidCallClickListener(SearchingDialog.this);

		ImageButton pCall = (ImageButton) findViewById(R.id.paid_call);
		pCall.setOnClickListener(paidCallListener);

		ImageButton pCall1 = (ImageButton) findViewById(R.id.callmode_dialog_audio);
		pCall1.setOnClickListener(paidCallListener);

		ImageButton pCall2 = (ImageButton) findViewById(R.id.callmode_dialog_audio_vippie);
		pCall2.setOnClickListener(paidCallListener); 

		ImageButton freeAudioButton = (ImageButton) findViewById(R.id.callmode_dialog_freeaudio);
		freeAudioButton.setOnClickListener(new FreeAudioClickListener(SearchingDialog.this));

		ImageButton freeVideoButton = (ImageButton) findViewById(R.id.callmode_dialog_freevideo);
		freeVideoButton.setOnClickListener(new FreeVideoClickListener(SearchingDialog.this));

		// Close reports no choice to the callback.
		closeButton.setOnClickListener(new CloseDialogListener(SearchingDialog.this));

	}

	@Override
	public void dismiss() {
		// Pending codes 0, 1 and 2 are removed after dismissing; otherwise a queued message would
		// call show again.
		super.dismiss();

		handler.removeMessages(2);
		handler.removeMessages(1);
		handler.removeMessages(0);
	}

}
