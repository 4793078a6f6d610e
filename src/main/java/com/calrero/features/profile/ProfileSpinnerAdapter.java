/*
 * Spinner adapter that uses SpinnerBaseAdapter's items and labels but inflates the
 * profile-specific item layout.
 */
package com.calrero.features.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.registration.SpinnerBaseAdapter;

public class ProfileSpinnerAdapter extends SpinnerBaseAdapter {

	public ProfileSpinnerAdapter( Context context ) {
		super( context );
	}
	
	@Override
	protected View getItemView( int position, View convertView, ViewGroup parent ) {
		
        // A recycled convertView is reused as is, and only a null one is inflated. Inflating with
        // a null parent drops the root layout parameters from the layout file.
        if ( convertView == null ) {
        	convertView = LayoutInflater.from( context ).inflate( R.layout.registration_spinner_item_profile, null );
        }

        // position indexes items directly and must be within its bounds.
        String key = items[ position ];
        TextView customLabel = (TextView) convertView.findViewById( R.id.label );
        customLabel.setText( getLabel( key ) );
        bindLabel( convertView, key );
        return convertView;
	}
}
