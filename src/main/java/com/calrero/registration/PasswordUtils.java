/*
 * Generates random passwords and checks password, numeric code and username formats with static
 * helpers. generatePassword draws characters with SecureRandom and retries until isValidPassword
 * accepts the result.
 */
package com.calrero.registration;

import java.security.SecureRandom;

public class PasswordUtils {

	public static String generatePassword() {
		int count = 0;
	    String allowedChars1 = "abcdefghijklmnopqrstuwxyz";
	    String allowedChars2 = "12345678901234567890";
	    String allowedChars3 = "ABCDEFGHIJKLMNOPQRSTUWXYZ";
	    // The pool holds 70 characters, with each digit present twice, so any one digit is drawn
	    // with chance 2/70 and any one letter with 1/70.
	    String validChars = allowedChars1 + allowedChars2 + allowedChars3;
	    String result = "";
	    SecureRandom rnd = new SecureRandom();

	    // Each attempt builds a fresh 13-character string; attempts repeat until it holds an
	    // uppercase letter, a lowercase letter and a digit.
	    do {
	        result = "";
	        for( int i=0; i < 13; i++ ) {
	            result += validChars.charAt( rnd.nextInt(validChars.length()) );
	        }
	        count++;
	    } while (!isValidPassword(result));
	    
	    System.out.println("pass generation count "+count);
	    return result;
	}
	

	public static boolean isValidPassword(String password) {
		boolean res = true;
		boolean uppercase = false, lowercase=false, digit = false;
		
		// Uses Character classes rather than ASCII ranges, so non-ASCII letters and digits also
		// satisfy the checks.
		for(char c : password.toCharArray()) {
		    if( Character.isUpperCase(c) ) {
		        uppercase = true;
		        break;
		    }
		}
		
		for(char c : password.toCharArray()) {
		    if( Character.isLowerCase(c) ) {
		        lowercase = true;
		        break;
		    }
		}
		
		for(char c : password.toCharArray()) {
		    if( Character.isDigit(c) ) {
		        digit = true;
		        break;
		    }
		}
		
		if (!uppercase || !lowercase || !digit)
			res = false;
		
		return res;
	}
	
	/**
	 * Check if password is four digit code in range 1000-9999.
	 */
	public static boolean isFourDigitCode(String password) {
		boolean res = false;
		int number = 0;
		
		// A non-numeric string leaves number at 0, so it fails the range test; parseInt accepts a
		// leading sign, so "+1000" passes, while "0999" parses to 999 and fails.
		try {
			number = Integer.parseInt(password);
		}
		catch (Exception e) {
		}
		
		if (number >= 1000 && number <= 9999)
			res = true;
		
		return res;
	}
	
	/**
	 * Validates username is only like alphanumeric, dot and underscore contained username.
	 * 
	 * @param vippieId Vippie ID to validate.
	 * @return Boolean <b>true</b> if valid, <b>false</b> otherwise.
	 */
	public static boolean isValidUsername(String vippieId) {
		// The whole string must start with a letter, and each dot or underscore must be followed
		// by a letter or digit: "a.b_c1" passes, while "a..b", "a_" and "1ab" fail.
		return vippieId.matches("^[a-zA-Z]([\\._]?[a-zA-Z0-9])*");
	}
	
	public static boolean startsWithDigit(String vippieId) {
	    // True when the string starts with one or more digits followed only by word characters:
	    // "9abc" passes, while "9-a" and "" fail.
	    return vippieId.matches("^[0-9]{1,}\\w*");
	}
}
