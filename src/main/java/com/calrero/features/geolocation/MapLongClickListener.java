/*
 * Long-press handler installed in editing mode; it treats a long press like a tap, closing open
 * info windows and placing a new marker at that point.
 */
package com.calrero.features.geolocation;

import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.model.LatLng;

class MapLongClickListener implements OnMapLongClickListener {
    
    final MapActivity activity;
    
    MapLongClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng latlons) {
        activity.resetMarkers(latlons);
    }
    
}
