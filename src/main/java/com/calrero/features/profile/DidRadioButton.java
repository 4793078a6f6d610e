/*
 * Radio button showing a number. The label gets a leading plus sign when ContactUtils.isNumber
 * rejects the number or when a sign is forced, and getText strips that plus back off.
 */
package com.calrero.features.profile;

import android.content.Context;
import android.widget.RadioButton;

import com.calrero.sip.ContactUtils;

class DidRadioButton extends RadioButton {
	final UserDidNumberActivity activity;
	
	public DidRadioButton( final UserDidNumberActivity activity, final Context context ) {
		super( context );
		this.activity = activity;
	}
	
	public void setNumberText( final String number, boolean forceSign ) {
		String formatedText;
		if ( isNumberValid( number ) && !forceSign ) {
			formatedText = number;
		} else {
			formatedText = "+" + number;
		}
	    // The two leading spaces only pad the label; getText trims them again.
	    super.setText( "  " + formatedText );
	}
	
	public void setNumber( final String number ) {
		setNumberText( number, false );
	}
	
	@Override
	public CharSequence getText() {
		CharSequence text = super.getText().toString().trim();
		// The plus is removed only when the trimmed text fails isNumber, so text that passes is
		// returned with its plus still on.
		if ( !isNumberValid( text.toString() ) && text.toString().startsWith( "+" ) ) {
			text = text.toString().substring( 1 );
		}
		return text;
	}
	
	private boolean isNumberValid( final String number ) {
		return ContactUtils.isNumber( number );
	}
}
