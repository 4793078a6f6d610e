// Stands in for Google Play services maps' UiSettings (com.google.android.gms.maps), whose old
// support-library release no registry serves. The stand-in map draws no controls; the setting is
// kept.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
