// Stands in for Google Play services maps' BitmapDescriptor (com.google.android.gms.maps.model),
// whose old support-library release no registry serves: names the image a marker is drawn with.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
