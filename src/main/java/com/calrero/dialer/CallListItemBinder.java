/*
 * Call-list binder that loads avatars through the host's avatar loader instead of a BitmapCache.
 * It passes null for the cache, which works only because loadAvatar is overridden here.
 */
package com.calrero.dialer;

import android.content.Context;
import android.view.View;

import com.calrero.R;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipService;
import com.voipswitch.util.Logger;

class CallListItemBinder extends BaseCallListItemBinder {
	final CallListAdapterHost parent;
	/**
	 * One holder serves every bindItem call. Its views are looked up on the first bind and reused
	 * afterwards, whatever convertView is passed later.
	 */
	private CallListItemHolder holder = new CallListItemHolder();
	

	public CallListItemBinder(CallListAdapterHost parent, Context context, SipAccount sipAccount, SipService sipService) {
		super(context, sipAccount, sipService, null);
		this.parent = parent;
	}
	
	public void bindItem(Call call, View convertView) {
		super.bind(call, convertView, holder);
	}
	
	@Override
	protected void loadAvatar(String uri, CallListItemHolder holder) {
		// The circular background is set before the load is requested. Any exception is only
		// logged, leaving whatever image the view already had.
		try {
			holder.avatar.setBackgroundDrawable(parent.context.getResources().getDrawable(R.drawable.avatar_bg_circle));
			parent.avatarLoader.loadIntoView(uri, null, holder.avatar, parent.context, parent.avatarListener);
		} catch (final Exception e) {
			Logger.d("ContentViewCallsList error loading avatar: " + e);
		}
	}

}
