/*
 * Fills one call-list row from a Call: status text, remote name, avatar and action controls, in
 * that order. Each view is looked up once and cached in the CallListItemHolder, so later binds
 * with the same holder skip findViewById. Avatars come from a BitmapCache keyed by the remote
 * URI's user part. Subclasses may override loadAvatar to fetch them another way.
 */
package com.calrero.dialer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.BitmapCache;
import com.calrero.features.profile.MyProfileActivity;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipService;
import com.voipswitch.util.Logger;

class BaseCallListItemBinder {
	private Context context;
	private BitmapCache contacts;
	private SipAccount sipAccount;
	private SipService sipService;
	
	public BaseCallListItemBinder(Context context, SipAccount sipAccount, SipService sipService, BitmapCache contacts) {
		this.context = context;
		this.contacts = contacts;
		this.sipAccount = sipAccount;
		this.sipService = sipService;
	}

	/**
	 * Each update method can also be called alone to refresh one part, since each fills its own
	 * holder view on first use.
	 */
	public void bind(Call call, View parent, CallListItemHolder holder) {
		updateStatus(call, parent, holder);
		updateUri(call, parent, holder);
		updateAvatar(call, parent, holder);
		updateActions(call, parent, holder);
	}
	public void updateStatus(Call call, View parent, CallListItemHolder holder) {
		if (holder.statusText == null) {
			holder.statusText = (TextView) parent.findViewById(R.id.call_status);
		}
		// States 1, 2 and 3 map straight to incoming, dialing and ringing. State 5 shows failed
		// when the error code is positive, else disconnected. Any other state is only logged and
		// leaves the previous text in place.
		switch (call.getState()) {
		case 1:
			holder.statusText.setText(R.string.call_state_incoming);
			break;
		case 2:
			holder.statusText.setText(R.string.call_state_dialing);
			break;
		case 3:
			holder.statusText.setText(R.string.call_state_ringing);
			break;
		case 5:
			if (call.getErrorCode() > 0) {
				holder.statusText.setText(R.string.call_state_failed);
			}
			else {
				holder.statusText.setText(R.string.call_state_disconnected);
			}
			break;
		default:
			Logger.d("ContentViewCallsList updateCallStatus: unsupported status: " + call);
			break;
		}
	}
	public void updateUri(Call call, View parent, CallListItemHolder holder) {
		if (holder.uriText == null) {
			holder.uriText = (TextView) parent.findViewById(R.id.call_uri);
		}
		// The user part of the remote URI goes through the application's contact lookup, so a
		// known number shows as a name.
		holder.uriText.setText(VippieApplication.getContactName(call.getRemoteUri().getUser()));
	}
	public void updateAvatar(Call call, View parent, CallListItemHolder holder) {
		if (holder.avatar == null) {
			holder.avatar = (ImageView) parent.findViewById(R.id.call_avatar);
		}
		loadAvatar(call.getRemoteUri().getUser(), holder);
	}
	
	protected void loadAvatar(String uri, CallListItemHolder holder) {
		
		// The unknown-caller image is set first, so a recycled row never keeps an earlier caller's
		// avatar on a cache miss.
		holder.avatar.setImageResource(R.drawable.calling_unknown_image);

		// On a hit the bitmap is made circular and given a transparent background; on a miss the
		// placeholder gets the circular background drawable.
		Bitmap avatar = contacts.get(uri);
		if (avatar != null) {
			avatar = MyProfileActivity.makeCircularBitmap(avatar);
			holder.avatar.setImageBitmap(avatar);
			holder.avatar.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		else {
			holder.avatar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.avatar_bg_circle));
		}
	}
	
	public void updateActions(Call call, View parent, CallListItemHolder holder) {
		if (holder.actions == null) {
			// Actions are created once per holder with this binder's account and service, then
			// updated for every call bound.
			holder.actions = new CallItemActions(parent, sipAccount, sipService);
		}
		holder.actions.update(call);
	}
}
