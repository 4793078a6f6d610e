/*
 * Renders the closed row of a spinner by inflating a label layout, reusing convertView when one is
 * given. It sets the label from getLabel of the item at position, applies a custom text color only
 * when one is set, then lets bindLabel in the base class finish the row.
 */
package com.calrero.registration.idaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.registration.SpinnerBaseAdapter;

public class ClosedSpinnerAdapter extends SpinnerBaseAdapter {

	// -2 means no custom text color
	private int textColor = -2;
	
	public ClosedSpinnerAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(this.context);
            v = vi.inflate(R.layout.registration_spinner_item_closed_label, null);
        }
        
        String option = this.items[position];
        TextView label = (TextView) v.findViewById(R.id.label);
        label.setText(this.getLabel(option));
        // textColor starts at -2, so the layout's own color is kept unless the field holds a value
        // above -2.
        if (this.textColor > -2)
    		label.setTextColor(this.textColor);
        
        this.bindLabel(v, option);
        return v;
	}

}
