/*
 * Shows the search field's clear button while the field holds text and hides it when empty.
 * INVISIBLE keeps the button's space in the layout, and setVisibility(VISIBLE) is skipped when the
 * button is already visible. The before and after hooks do nothing.
 */
package com.calrero.features.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher{
	final UserAddActivity activity;
	
	SearchTextWatcher(UserAddActivity activity) {
		this.activity = activity;
	}

    public void afterTextChanged(Editable s) {
       
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after){ 

    }

    public void onTextChanged(CharSequence s, int start, int before, int count){             
        if(s.length() == 0) {
            activity.searchTextClear.setVisibility(View.INVISIBLE) ;
        } else if(activity.searchTextClear.getVisibility()!=View.VISIBLE) {
        	activity.searchTextClear.setVisibility(View.VISIBLE);
        }
    }
};
