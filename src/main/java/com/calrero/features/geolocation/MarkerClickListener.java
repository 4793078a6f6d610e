/*
 * On a marker tap, this hands the marker to the title editor, records its info window as shown
 * and, if it has no snippet yet, starts an address lookup. Returning false keeps the map's default
 * behaviour of centring on the marker and opening its info window.
 */
package com.calrero.features.geolocation;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;
import com.calrero.util.StringUtils;

class MarkerClickListener implements OnMarkerClickListener {
    
    final MapActivity activity;
    
    MarkerClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        activity.titleFragment.setMarker(marker);
        activity.markerStates.put(marker, true);
        if (StringUtils.isEmpty(marker.getSnippet())) {
            activity.fetchAddress(marker);
        }
        return false;
    }
    
}
