/*
 * Keeps the edited marker's title in step with the editor text on every change, and redraws an
 * open info window through the fragment's refreshInfoWindow. With no marker selected, typing
 * changes nothing on the map.
 */
package com.calrero.features.geolocation;

import android.text.Editable;
import android.text.TextWatcher;

class TitleTextWatcher implements TextWatcher {
    
    final EditMarkerTitleFragment fragment;
    
    TitleTextWatcher(EditMarkerTitleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.marker != null) {
            fragment.marker.setTitle(s.toString());
            // Reload info window so the new title shows immediately
            if (fragment.marker.isInfoWindowShown()) {
                fragment.refreshInfoWindow(fragment.marker);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    
}
