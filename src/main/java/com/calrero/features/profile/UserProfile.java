/*
 * Holds a user's profile fields, built from the server's JSON or restored from a Parcel, and
 * tracks whether a setter has changed anything. The JSON constructor reads the same short keys
 * that ProfileManager.saveProfile sends. An empty or unparsable birth date falls back to
 * 1900-01-01, and a missing key resets the profile to defaults. writeToParcel and the Parcel
 * constructor must keep the same field order. The modified flag latches: once a setter changes a
 * value, it stays true.
 */
package com.calrero.features.profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calrero.util.DateFormatter;
import com.calrero.util.DateUtils;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Parcelable {
	public static final Boolean DEFAULT_FLAG = false; 

	private String firstName = "";
	private String lastName = "";
	private String email = "";
	private String country = "";
	private String city = "";
	private String sex = "";
	private int timeZone = 0;
	private Date birthDate = null;
	private Boolean optedIn = DEFAULT_FLAG;
	private String phoneNumber = "";
	private String username = "";
	private boolean flagUnused;
	/**
	 * Set only by markIfChanged and the Parcel constructor, and carried through the Parcel; once
	 * true, no shown method clears it.
	 */
	private boolean modified = false;
	
    
	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change to one needs the
	 * same change to the other.
	 */
	public UserProfile( Parcel in ) {
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		country = in.readString();
		city = in.readString();
		sex = in.readString();
		timeZone = in.readInt();
		// The birth date travels as milliseconds since the epoch, so a restored profile always has
		// a non-null date.
		birthDate = new Date( in.readLong() );
		optedIn = ( 1 == in.readByte() );
		phoneNumber = in.readString();
		username = in.readString();
		modified = ( 1 == in.readByte() );
	}

	/**
	 * A missing or mistyped key makes getString or getInt throw JSONException, and resetDefaults
	 * then runs. It leaves phoneNumber as it was, so a failure after pn has been read keeps that
	 * number.
	 */
	public UserProfile( JSONObject jsonObject ) {
		try {
			firstName = jsonObject.getString( "fn" );
			lastName = jsonObject.getString( "ln" );
			email = jsonObject.getString( "em" );
			country = jsonObject.getString( "co" );
			city = jsonObject.getString( "ci" );
			sex = jsonObject.getString( "sx" );
			timeZone = jsonObject.getInt( "tz" );
			
			// A bad date string sets birthDate to the default date but keeps the other fields.
			try {
				birthDate = readBirthDate( jsonObject );
			} catch( ParseException e ) {
				e.printStackTrace();
				try {
					birthDate = parseDate( "1900-01-01" );
				} catch( ParseException ignored ) {
					ignored.printStackTrace();
				}
			}

			// Only the integer 1 counts as opted in; 0 or any other number means not opted in.
			optedIn = 1 == jsonObject.getInt( "sp" );
			phoneNumber = jsonObject.getString( "pn" );
			username = jsonObject.getString( "un" );
		} catch ( JSONException e ) {
			e.printStackTrace();
			resetDefaults();
		}
	}
	
	public boolean isModified() {
		return modified;
	}

	private Date readBirthDate( JSONObject jsonObject ) throws ParseException, JSONException {
		return parseDate( jsonObject.getString( "bd" ) );
	}
	
	/**
	 * A new formatter is made for each call. An empty string parses as the default 1900-01-01, and
	 * other text goes to the yyyy-MM-dd formatter, which throws ParseException when it cannot
	 * parse it.
	 */
	public static Date parseDate( String date ) throws ParseException {
		DateFormatter formatter = new DateFormatter( "yyyy-MM-dd" );
		return "".equals( date ) ? formatter.parse( "1900-01-01" ) : formatter.parse( date );
	}
	
	/**
	 * Restores the initial field values except phoneNumber, using the 1900-01-01 date instead of
	 * null so that writeToParcel can still read birthDate.
	 */
	private void resetDefaults() {
		firstName = "";
		lastName = "";
		email = "";
		country = "";
		city = "";
		sex = "";
		timeZone = 0;
		
		try {
			birthDate = parseDate( "1900-01-01" );
		} catch( ParseException e ) {
			e.printStackTrace();
		}
		
		optedIn = DEFAULT_FLAG;
		username = "";
	} 

    /**
     * Parcelable requires a public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new UserProfileCreator();

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getCountry() {
		return country;
	}

	public String getCity() {
		return city;
	}

	public String getSex() {
		return sex;
	}

	public int getTimeZone() {
		return timeZone;
	}
	
	public Date getBirthDate() {
		return birthDate;
	}
	
	public String getFormattedBirthDate( Context context ) {
		return DateUtils.formatDate( context, birthDate );
	}
	
	public Boolean getOptedIn() {
		return optedIn;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public String getUsername() {
		return username;
	}

	/**
	 * Each setter calls markIfChanged before assigning, so the comparison sees the old value.
	 */
	public void setFirstName( String firstName ) {
		markIfChanged( this.firstName, firstName );
		this.firstName = firstName;
	}

	public void setLastName( String lastName ) {
		markIfChanged( this.lastName, lastName );
		this.lastName = lastName;
	}

	public void setEmail( String email ) {
		markIfChanged( this.email, email );
		this.email = email;
	}

	public void setCountry( String country ) {
		markIfChanged( this.country, country );
		this.country = country;
	}

	public void setCity( String city ) {
		markIfChanged( this.city, city );
		this.city = city;
	}

	public void setSex( String sex ) {
		markIfChanged( this.sex, sex );
		this.sex = sex;
	}

	/**
	 * Date.equals compares milliseconds, so a different time on the same day still marks the
	 * profile modified.
	 */
	public void setBirthDate( Date birthDate ) {
		markIfChanged( this.birthDate, birthDate );
		this.birthDate = birthDate;
	}

	public void setOptedIn( Boolean optedIn ) {
		markIfChanged( this.optedIn, optedIn );
		this.optedIn = optedIn;
	}
	
	public void setUsername( String username ) {
		markIfChanged( this.username, username );
		this.username = username;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel out, int flags ) {
		out.writeString( firstName );
		out.writeString( lastName );
		out.writeString( email );
		out.writeString( country );
		out.writeString( city );
		out.writeString( sex );
		out.writeInt( timeZone );
		// Throws if birthDate is null.
		out.writeLong( birthDate.getTime() );
		// optedIn is unboxed here, so it must not be null.
		out.writeByte( (byte) ( optedIn ? 1 : 0 ) );
		out.writeString( phoneNumber );
		out.writeString( username );
		out.writeByte( (byte) ( modified ? 1 : 0 ) );
	}
	
	/**
	 * Does nothing for a null new value or once modified is true; otherwise modified becomes true
	 * only if the values differ. For example, setCity("Oslo") on "Oslo" keeps false,
	 * setCity("Rome") then makes it true, and a later setCity("Oslo") keeps it true.
	 */
	private void markIfChanged( Object oldValue, Object newValue ) {
		if ( !( null == newValue || modified ) ) {
			modified = !newValue.equals( oldValue );
		}
	}
	
	/**
	 * @return true if date is the default birth date
	 */
	public static boolean isDefaultBirthDate( Date date ) {
		// Returns false if the default date cannot be parsed; otherwise it returns
		// DateUtils.isSameDay against 1900-01-01.
		boolean sameDay = false;
		
		try {
			sameDay = DateUtils.isSameDay( date, parseDate( "1900-01-01" ) );
		} catch( ParseException e ) {
			e.printStackTrace();
		} return sameDay;
	}
}
