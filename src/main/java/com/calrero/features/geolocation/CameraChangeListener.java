/*
 * Camera-change callback installed by MapActivity in editing mode; it keeps a reference to the
 * activity but ignores every camera movement.
 */
package com.calrero.features.geolocation;

import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements OnCameraChangeListener {
    final MapActivity activity;
    
    CameraChangeListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }
    
}
