/*
 * Runs on the handler thread with a search hit and fills the found-user view: the names, "country,
 * city", a subtitle with the email and user name, the found-user layout, the avatar, the free
 * call, video and SMS actions, and the country flag. A null user leaves the screen unchanged.
 */
package com.calrero.features.search;

import android.graphics.Bitmap;
import android.view.View;

import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.io.IOException;

class UserInfoUpdater implements Runnable
{
	final SearchResultDispatcher dispatcher;
	final FoundUser user;
	UserInfoUpdater(SearchResultDispatcher s, FoundUser user1) {
		this.dispatcher = s;
		this.user = user1;
	}

	@Override
	public void run() {
		if (this.user != null)
		{

			this.dispatcher.activity.firstNameField.setText(this.user.getFirstName());
			this.dispatcher.activity.lastNameField.setText(this.user.getLastName());
			this.dispatcher.activity.foundCountry.setText(this.user.getCountry() + ", "
					+ this.user.getCity());
			this.dispatcher.activity.userInfoText.setText(buildSubtitle(this.user));
			this.dispatcher.activity.stateHandler.setState(UserAddState.STATE_SHOW_VIPPIE_USER);
			this.dispatcher.reloadAvatar();

			applyVippieActions();
			try
			{
				if (!StringUtils.isEmpty(this.user.getCountry()))
				{
					// Country "PL" loads flags/pl.png. An empty country hides the flag, and a load
					// failure logs and also hides it.
					Bitmap countryFlag = this.dispatcher.loadAssetBitmap(String.format("flags/%s.png",
							this.user.getCountry().toLowerCase()));
					this.dispatcher.activity.foundFlag.setImageBitmap(countryFlag);
					this.dispatcher.activity.foundFlag.setVisibility(View.VISIBLE);
				}
				else
				{
					this.dispatcher.activity.foundFlag.setVisibility(View.GONE);
				}
			}
			catch (IOException reason)
			{
				Logger.error("UserAddActivity sth went wrong with flag", reason);
				this.dispatcher.activity.foundFlag.setVisibility(View.GONE);
			}
		}
	}

	private void applyVippieActions() {
		String phoneNumber;
		if (!StringUtils.isEmpty(this.user.getPhoneNumber()))
		{
			// A stored phone number gets a leading "+". Without one, the user name is passed as
			// the pn argument instead.
			phoneNumber = "+" + this.user.getPhoneNumber();
		}
		else
		{
			phoneNumber = this.user.getUserName();
		}
		// The numeric login is turned into the String id that the free actions use.
		this.dispatcher.activity.setupVippieActions(String.valueOf(this.user.getLogin()), phoneNumber);

	}

	private String buildSubtitle(FoundUser user) {
		StringBuilder sb = new StringBuilder();
		String email = user.getEmail();
		String login = user.getUserName();
		if (!StringUtils.isEmpty(email)) {
			sb.append(email + "\n");
		}
		if (!StringUtils.isEmpty(login)) {
			sb.append(login);
		}
		return sb.toString();
	}

}
