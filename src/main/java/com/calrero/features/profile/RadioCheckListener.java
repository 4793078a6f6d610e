/*
 * Highlights the newly checked radio button in pink and returns the previously highlighted one to
 * the non-editable text color. It remembers only the last button it highlighted, starting with
 * none.
 */
package com.calrero.features.profile;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrero.R;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final UserDidNumberActivity activity;
	private RadioButton selectedButton;

	RadioCheckListener( UserDidNumberActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged( RadioGroup group, int checkedId ) {
		final RadioButton button = (RadioButton) group.findViewById( checkedId );
		button.setTextColor( activity.getResources().getColor( R.color.vippie_pink ) );
		if ( selectedButton != null ) {
			selectedButton.setTextColor( activity.getResources().getColor( R.color.text_noneditable ) );
		}
		selectedButton = button;
	}
}
