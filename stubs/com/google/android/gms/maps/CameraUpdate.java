// Stands in for Google Play services maps' CameraUpdate (com.google.android.gms.maps), whose old
// support-library release no registry serves: a move of the camera to a point, a zoom, or both.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * The camera position after this update; what it leaves unset stays as in current.
     */
    CameraPosition apply(CameraPosition current) {
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom.floatValue() : current.zoom);
    }
}
