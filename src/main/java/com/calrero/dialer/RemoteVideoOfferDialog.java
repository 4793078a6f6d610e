/*
 * Dialog built from the video offer layout. It sets a title, inflates its content and wires the
 * accept and reject buttons to listeners that hold this dialog. Accept reaches back through the
 * activity field, so that activity has to be a NewCallingActivity.
 */
package com.calrero.dialer;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.ui.BaseDialog;
import com.voipswitch.sip.Call;

public class RemoteVideoOfferDialog extends BaseDialog {

	/**
	 * Package-private so that AcceptVideoListener can reach the host activity.
	 */
	Activity activity;
	Call call;

	public RemoteVideoOfferDialog(Activity activity, Call call) {
		super(activity);
		this.activity = activity;
		this.call = call;
		// Views are wired in the constructor, so the dialog is ready as soon as it is created.
		initViews();
	}

	private void initViews() {

		setTitle(R.string.remote_video_offer_title_text);

		View content = inflateContent(R.layout.new_calling_video_offer_dialog);

		ImageButton accept = (ImageButton) content
				.findViewById(R.id.remote_video_offer_video_accept);
		accept.setOnClickListener(acceptListener());

		ImageButton reject = (ImageButton) content
				.findViewById(R.id.remote_video_offer_video_reject);
		reject.setOnClickListener(rejectListener());

		ImageView avatar = (ImageView) content
				.findViewById(R.id.remote_video_offer_call_avatar);

	}

	private View.OnClickListener acceptListener() {
		return new AcceptVideoListener(RemoteVideoOfferDialog.this);
	}

	private View.OnClickListener rejectListener() {
		return new RejectVideoListener(RemoteVideoOfferDialog.this);
	}

}
