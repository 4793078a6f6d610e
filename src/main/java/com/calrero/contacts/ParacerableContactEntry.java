/*
 * Lets a picked contact cross activity boundaries in a Parcel. CREATOR rebuilds an entry from the
 * fields that writeToParcel wrote.
 */
package com.calrero.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked contact as it is handed back from the multiple picker: contact id, display name and
 * the SIP number to reach it at.
 */
public class ParacerableContactEntry implements Parcelable {

	public static final Parcelable.Creator<ParacerableContactEntry> CREATOR = new Parcelable.Creator<ParacerableContactEntry>() {
		@Override
		public ParacerableContactEntry createFromParcel(Parcel in) {
			// The read order (long, then two strings) must match writeToParcel exactly, or the
			// name and number are swapped.
			return new ParacerableContactEntry(in.readLong(), in.readString(), in.readString());
		}

		@Override
		public ParacerableContactEntry[] newArray(int size) {
			return new ParacerableContactEntry[size];
		}
	};

	private final long id;
	private final String displayName;
	private final String number;

	public ParacerableContactEntry(long id, String displayName, String number) {
		this.id = id;
		this.displayName = displayName;
		this.number = number;
	}

	public long getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getNumber() {
		return number;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(displayName);
		out.writeString(number);
	}

	@Override
	public String toString() {
		// For example "Ann <+15550100>"; a null field prints as "null".
		return displayName + " <" + number + ">";
	}
}
