package com.calrero.features.geolocation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.voipswitch.util.Logger;

class InfoWindowClickListener implements OnInfoWindowClickListener {

    final MapActivity activity;

    InfoWindowClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Recreates the state map if it is missing, so the lookup below cannot fail on null.
        if (activity.markerStates == null) {
            Logger.error("Marker shouldn't be null!");
            activity.markerStates = new MarkerMap(activity);
        }

        // Reverse value which decide if window should be visible
        boolean wasInfoWindowVisiable = (Boolean) activity.markerStates.get(marker);
        Logger.debug("MapActivity: wasInfoWindowVisiable: " + wasInfoWindowVisiable);
        activity.markerStates.put(marker, !wasInfoWindowVisiable);

        activity.titleFragment.setMarker(marker);
        // Check if map camera is already in position to show edit window
        // If not it is necessary to animate camera to new position
        LatLng markerPosition = marker.getPosition();
        // Exact LatLng equality after a projection round-trip may rarely match. In that case the
        // camera animates and the callback opens the editor.
        if (activity.adjustForMarker(markerPosition).equals(activity.map.getCameraPosition().target)) {
            activity.titleFragment.showTitleEditor();
        } else {
            activity.map.animateCamera(CameraUpdateFactory.newLatLng(activity.adjustForMarker(markerPosition)), new InfoWindowCameraCallback(this));
        }

    }

}
