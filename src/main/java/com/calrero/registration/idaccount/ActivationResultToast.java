/*
 * Shows the result of an activation-link request as a short toast: the activated message only when
 * the response is exactly "200", the server-error message otherwise.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;
import com.calrero.util.StringUtils;

class ActivationResultToast implements Runnable {
	final IdLoginFragment owner;
	final String result;

	ActivationResultToast(IdLoginFragment owner, String result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		// A null response, which a failed request leaves, takes the error branch.
		if (!StringUtils.isEmpty(result) && result.equals(String.valueOf(200))) {
			Toast.makeText(owner.activity, owner.getString(R.string.registration_activated_with_link), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.activity, owner.getString(R.string.regstate_server_error), Toast.LENGTH_SHORT).show();
		}
	}
}
