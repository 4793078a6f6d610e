/*
 * Runs when the my-location camera animation ends: it posts message 0 with the location to the
 * activity handler one second later, and MapMessageCallback then places a marker there in editing
 * mode. A cancelled animation does nothing.
 */
package com.calrero.features.geolocation;

import android.os.Message;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.model.LatLng;

class LocationCameraCallback implements CancelableCallback {
    
    final MapActivity activity;
    final LatLng latLng;
    
    LocationCameraCallback(MapActivity activity, LatLng latLng) {
        this.activity = activity;
        this.latLng = latLng;
    }

    @Override
    public void onFinish() {
        Message msg = Message.obtain(activity.handler, 0, latLng);
        activity.handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onCancel() {
    }
    
}
