/*
 * Talks to the account server for profile data and mirrors some of it into local settings. Each
 * form post sends the stored account login and password as l and p, plus its own fields, to an
 * endpoint built by the preference store. fetchProfile URL-decodes the /profile.ashx reply and
 * parses it as JSON. saveProfile and verifyEmail both post to /pd.ashx and parse the reply as an
 * integer status, returning 0 when the post or parsing fails. Most failures are logged and turned
 * into null or 0, but updateUsername lets exceptions from its post reach the caller.
 */
package com.calrero.features.profile;

import android.content.Context;
import android.graphics.Bitmap;

import com.calrero.VippieApplication;
import com.calrero.features.avatar.AvatarLoader;
import com.calrero.net.HttpClient2;
import com.calrero.settings.SettingsStore;
import com.calrero.util.DateFormatter;
import com.calrero.util.StringUtils;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.util.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileManager {
	/**
	 * Formats the bd field as year-month-day, for example 1985-03-07 for 7 March 1985.
	 */
	private static final DateFormatter DATE_FORMAT = new DateFormatter( "yyyy-MM-dd" );
	
	/**
	 * Returns null when the request throws or returns null, or when decoding or JSON parsing
	 * throws; LoadProfileTask treats null as no profile.
	 */
	public JSONObject fetchProfile( String login, String password ) {
		JSONObject jsonObject = null;
		
		try {
			String profileResponse = requestProfileString();
			
			if ( null != profileResponse ) {
				// The reply is URL-encoded, so it is decoded as UTF-8 before parsing; URLDecoder
				// also turns a plus sign into a space.
				String formatted = URLDecoder.decode( profileResponse, "UTF-8" );
				jsonObject = new JSONObject( formatted );
			}
		} catch ( JSONException e ) {
			e.printStackTrace();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	/**
	 * Values are inserted as given, for example ("1", "hi") gives <alc>1</alc><text>hi</text>.
	 */
	public static String buildAlertXml( final String alc, final String text ) {
		return String.format( "<alc>%s</alc><text>%s</text>", alc, text );
	}
	
	/**
	 * Posts every profile field and returns the server's integer status, or 0 when posting or
	 * parsing fails; SaveProfileTask treats 200 as success.
	 */
	public int saveProfile( final Context context, final UserProfile userProfile ) {
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 11 );
		final AccountInfo accountInfo = VippieApplication.getSettings();

		nameValuePairs.add( new BasicNameValuePair( "l", accountInfo.getUsername() ) );
		nameValuePairs.add( new BasicNameValuePair( "p", accountInfo.getPassword() ) );
		// Empty optional fields are sent as the literal string NULL. The country is sent as it is.
		nameValuePairs.add( new BasicNameValuePair( "fn", nullIfEmpty( userProfile.getFirstName() ) ) );
		nameValuePairs.add( new BasicNameValuePair( "ln", nullIfEmpty( userProfile.getLastName() ) ) );
		nameValuePairs.add( new BasicNameValuePair( "em", nullIfEmpty( userProfile.getEmail() ) ) );
		nameValuePairs.add( new BasicNameValuePair( "co", userProfile.getCountry() ) );
		nameValuePairs.add( new BasicNameValuePair( "ci", nullIfEmpty( userProfile.getCity() ) ) );
		nameValuePairs.add( new BasicNameValuePair( "sx", nullIfEmpty( userProfile.getSex() ) ) );
		// An int never converts to an empty string, so the time zone is always sent as its number,
		// for example 0 as "0".
		nameValuePairs.add( new BasicNameValuePair( "tz", nullIfEmpty( String.valueOf( userProfile.getTimeZone() ) ) ) );
		
		// The default birth date (1900-01-01, unset) goes to the server as "NULL".
		if ( !UserProfile.isDefaultBirthDate( userProfile.getBirthDate() ) ) {
			String birthDate = DATE_FORMAT.format( userProfile.getBirthDate() );
			nameValuePairs.add( new BasicNameValuePair( "bd", birthDate ) );	
		} else {
			nameValuePairs.add( new BasicNameValuePair( "bd", "NULL" ) );
		}
		
		nameValuePairs.add( new BasicNameValuePair( "sp", subscriptionFlag( userProfile ) ) );
		
		// login and password are left out of the log
		Logger.info( "MyProfileManager setProfile: " + nameValuePairs.subList( 2, nameValuePairs.size() ).toString() );
		final HttpClient2 client = new HttpClient2();
		int response = 0;
		
		try {
			final String strResponse = client.post( nameValuePairs, VippieApplication.getPreferenceStore().buildUrl( "/pd.ashx" ) );
			// A non-numeric reply makes parseInt throw; the exception is caught, and 0 is
			// returned.
			response = Integer.parseInt( strResponse );
			Logger.info( "response from setProfile from userProfile: " + response );
		} catch( Exception e ) {
			Logger.logException( e );
		} return response;
	}
	
	private String nullIfEmpty( String target ) {
		return StringUtils.isEmpty( target ) ? "NULL" : target;
	}
	
	/**
	 * The ternary mixes an int and a Boolean, so String.valueOf receives an object: opted in gives
	 * "1", and otherwise DEFAULT_FLAG gives "false". optedIn must not be null here.
	 */
	private String subscriptionFlag( UserProfile userProfile ) {
		return String.valueOf( userProfile.getOptedIn() ? 1 : UserProfile.DEFAULT_FLAG );
	}

	/**
	 * Writes to the shared settings store and saves at once.
	 */
	public void saveEmail( String email ) {
		SettingsStore settings = VippieApplication.getSettings().getSettingsStore();
		settings.get( "my_profile_email" ).set( email );
		settings.save();
	}
	
	/**
	 * Stores whatever value the caller passes under the registration username key; LoadProfileTask
	 * passes the phone number.
	 */
	public void saveUsername( String username ) {
		SettingsStore settings = VippieApplication.getSettings().getSettingsStore();
		settings.get( "settings_key_registration_username" ).set( username );
		settings.save();
	}

	/**
	 * Sends only the login, password and em fields to the same endpoint as saveProfile and returns
	 * its integer status, or 0 on failure.
	 */
	public int verifyEmail( String email ) {
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 5 );
		final AccountInfo accountInfo = VippieApplication.getSettings();

		nameValuePairs.add( new BasicNameValuePair( "l", accountInfo.getUsername() ) );
		nameValuePairs.add( new BasicNameValuePair( "p", accountInfo.getPassword() ) );
		nameValuePairs.add( new BasicNameValuePair( "em", email ) );
		
		final HttpClient2 client = new HttpClient2();
		int response = 0;
		
		try {
			final String strResponse = client.post( nameValuePairs, VippieApplication.getPreferenceStore().buildUrl( "/pd.ashx" ) );
			response = Integer.parseInt( strResponse );
			Logger.info( "response from setProfile: " + response );
		} catch( Exception e ) {
			Logger.logException( e );
		} return response;
	}
	
	/**
	 * Static, so it needs no instance. It returns the raw reply, or null when posting throws.
	 */
	public static String requestProfileString() {
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 2 );
		final AccountInfo accountInfo = VippieApplication.getSettings();

		nameValuePairs.add( new BasicNameValuePair( "l", accountInfo.getUsername() ) );
		nameValuePairs.add( new BasicNameValuePair( "p", accountInfo.getPassword() ) );
		
		final HttpClient2 client = new HttpClient2();
		String response = null;
		
		try {
			response = client.post( nameValuePairs, VippieApplication.getPreferenceStore().buildUrl( "/profile.ashx" ) );

			Logger.info( "response from Request profile: " + response );
		} catch( Exception e ) {
			Logger.logException( e );
		} return response;
	}
	
	/**
	 * Exceptions from post are not caught here and reach the caller; the raw reply is returned
	 * unparsed.
	 */
	public String updateUsername( String username ) {
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 3 );
		final AccountInfo accountInfo = VippieApplication.getSettings();

		nameValuePairs.add( new BasicNameValuePair( "l", accountInfo.getUsername() ) );
		nameValuePairs.add( new BasicNameValuePair( "p", accountInfo.getPassword() ) );
		nameValuePairs.add( new BasicNameValuePair( "un", username ) );
		
		final HttpClient2 client = new HttpClient2();

		final String response = client.post( nameValuePairs, VippieApplication.getPreferenceStore().buildUrl( "/un.ashx" ) );
		Logger.info( "response from set User profile: " + response );
		return response;
	}
	
	/**
	 * Loads profile photo for current user
	 * 
	 * @return profile photo Bitmap
	 */
	public static Bitmap loadPhoto() {
		return AvatarLoader.loadAvatar( VippieApplication.getSettings().getUsername() );
	}

}
