/*
 * Delete action for the marker being edited. It removes the marker from the map, and inside
 * MapActivity it also hides the editor fragment, forgets the marker's state and clears the map. It
 * then drops the reference, so a second click does nothing.
 */
package com.calrero.features.geolocation;

import android.app.Activity;
import android.view.View;

class RemoveMarkerListener implements View.OnClickListener {
    
    final EditMarkerTitleFragment fragment;
    Activity activity;

    RemoveMarkerListener(EditMarkerTitleFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    @Override
    public void onClick(View v) {
        if (fragment.marker != null) {
            fragment.marker.remove();
            if (activity instanceof MapActivity) {
                MapActivity mapActivity = (MapActivity) activity;
                mapActivity.setFragmentVisibility(fragment.fragment, 0);
                mapActivity.removeMarker(fragment.marker);
            }
            fragment.marker = null;
        }
    }

}
