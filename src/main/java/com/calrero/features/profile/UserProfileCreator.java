/*
 * Parcelable creator for UserProfile: the untyped Creator methods delegate to typed helpers that
 * either rebuild a profile from a Parcel or allocate an empty array.
 */
package com.calrero.features.profile;

import android.os.Parcel;
import android.os.Parcelable;

final class UserProfileCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createProfile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newProfileArray(size);
	}

	public UserProfile[] newProfileArray(int size) {
		return new UserProfile[size];
	}

	public UserProfile createProfile(Parcel source) {
		return new UserProfile(source);
	}
}
