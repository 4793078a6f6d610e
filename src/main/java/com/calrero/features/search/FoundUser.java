/*
 * Holds one search hit parsed from a JSON object with short keys and can put its avatar into an
 * ImageView. Fields start with defaults, but the constructor overwrites every one, so a built
 * object always carries parsed values. loadAvatar reads a JPEG named by the login from a fixed
 * avatars directory and shows it cropped to a circle, falling back to default artwork.
 */
package com.calrero.features.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.features.profile.MyProfileActivity;
import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundUser {
	private int login = -1;
	private String firstName = "";
	private String lastName = "";
	private String email = "";
	private String userName = "";
	private String os = "";
	private String phoneNumber = "";
	private String country = "";
	private String city = "";
	private String timeSpan = "";
	private boolean fileExist = false;

	/**
	 * getInt and getString throw JSONException when a key is missing, so any absent key rejects
	 * the whole object instead of leaving a default.
	 */
	public FoundUser(JSONObject root) throws JSONException {
		login = root.getInt("l");
		firstName = root.getString("fn");
		lastName = root.getString("ln");
		email = root.getString("em");
		userName = root.getString("un");
		os = root.getString("os");
		phoneNumber = root.getString("pn");
		country = root.getString("co");
		city = root.getString("ci");
		timeSpan = root.getString("ts");

		// Only the exact string "1" marks an avatar file as present; "0", "true" or any other
		// value gives false.
		fileExist = "1".equals(root.getString("fe"));
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FoundUser [login=");
		builder.append(login);
		builder.append(", firstName=");
		builder.append(firstName);
		builder.append(", lastName=");
		builder.append(lastName);
		builder.append(", email=");
		builder.append(email);
		builder.append(", userName=");
		builder.append(userName);
		builder.append(", os=");
		builder.append(os);
		builder.append(", phoneNumber=");
		builder.append(phoneNumber);
		builder.append(", country=");
		builder.append(country);
		builder.append(", city=");
		builder.append(city);
		builder.append(", timeSpan=");
		builder.append(timeSpan);
		builder.append(", fileExist=");
		builder.append(fileExist);
		builder.append("]");
		return builder.toString();
	}

	public int getLogin() {
		return login;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCountry() {
		return country;
	}

	public String getCity() {
		return city;
	}

	public boolean isFileExist() {
		return fileExist;
	}

	public void loadAvatar(Context context, ImageView userAvatar) {
		try {
			// The circle background goes in first, so it is already set if the file later proves
			// missing.
			userAvatar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.avatar_bg_circle));

			Logger.debug("xxx trying to load avatar in full size");

			String storePath = "/sdcard/SpaceVoIP/avatars/";
			// The file name is the numeric login, so login 42 reads 42.jpg.
			String filename = login + ".jpg";

			BufferedInputStream buf = new BufferedInputStream(new FileInputStream(storePath
					+ filename));

			Bitmap bMap = null;

			if (buf != null) {
				try {
					bMap = BitmapFactory.decodeStream(buf);
				} finally {
					try {
						buf.close();
					} catch (IOException e) {
						Logger.error("FoundUser error closing avatar file", e);
					}
				}
			}

			// A decoded bitmap is cropped to a circle and the background becomes transparent; a
			// failed decode keeps the circle background and whatever image the view already held.
			if (bMap != null) {
				Logger.debug("xxx setting User Avatar to bitmap from device");
				userAvatar.setImageBitmap(MyProfileActivity.makeCircularBitmap(bMap));
				userAvatar.setBackgroundDrawable(context.getResources().getDrawable(
						R.color.transparent));
			} else {
				userAvatar.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.avatar_bg_circle));
			}

		} catch (FileNotFoundException e) {
			// A file that is missing or cannot be opened lands here; the circle background set
			// above stays behind the default icon.
			showDefaultAvatar(context, userAvatar);
			Logger.error("FoundUser error loading avatar", e);
		}

	}

	private void showDefaultAvatar(Context context, ImageView userAvatar) {
		userAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_round));
	}

}
