/*
 * Runs when the camera animation to a chosen search suggestion ends: a finished animation places a
 * new marker at that address, and a cancelled one places none.
 */
package com.calrero.features.geolocation;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.model.LatLng;

class SearchCameraCallback implements CancelableCallback {
    
    final SearchItemClickListener listener;
    final LatLng latLng;
    
    SearchCameraCallback(SearchItemClickListener l, LatLng latLng) {
        this.listener = l;
        this.latLng = latLng;
    }

    @Override
    public void onFinish() {
        listener.activity.addNewMarker(latLng);
    }

    @Override
    public void onCancel() {
    }
    
}
