/*
 * Routes the keyboard's Done, Search and Send actions to a click on the search button, so they
 * pass through the same length check and search start as a tap. Returning true consumes those
 * actions; false leaves the others to default handling.
 */
package com.calrero.features.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final UserAddActivity activity;
    
        SearchEditorActionListener(UserAddActivity activity) {
            this.activity = activity;
        }
       
        @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE 
        		|| actionId == EditorInfo.IME_ACTION_SEARCH
        		|| actionId == EditorInfo.IME_ACTION_SEND) {
        	activity.searchButton.performClick();
            handled = true;
        }
        return handled;
    }
}
