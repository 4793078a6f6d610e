package com.calrero.push.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.sip.SipDomainResolver;
import com.voipswitch.avatar.AvatarStore;

/**
 * Base of the panels of PushNotificationActivity. The panel's own layout is inflated into it in
 * the constructor, so its children can be looked up right after super(...) and in
 * onFinishInflate.
 */
public abstract class PushNotificationContent extends LinearLayout {

	public PushNotificationContent(Context context) {
		super(context);
		inflateContent();
	}

	public PushNotificationContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateContent();
	}

	public PushNotificationContent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateContent();
	}

	private void inflateContent() {
		LayoutInflater.from(getContext()).inflate(getNotificationLayout(), this, true);
	}

	protected abstract int getNotificationLayout();

	public abstract void setNotificationContentFromIntent(Intent intent);

	/**
	 * Shows the stored avatar of the login in the address (its domain dropped), or the unknown
	 * caller image.
	 */
	protected void setAvatar(ImageView imageView, String address) {
		if (imageView == null) {
			return;
		}
		String login = SipDomainResolver.removeDomain(address);
		Bitmap bitmap = null;
		if (login != null) {
			AvatarStore store = VippieApplication.getAvatarStore();
			bitmap = store.getAvatar(store.createRequest(login, true), null);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.calling_unknown_image);
		}
	}
}
