// Stands in for Google Play services maps' BitmapDescriptorFactory
// (com.google.android.gms.maps.model), whose old support-library release no registry serves.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
