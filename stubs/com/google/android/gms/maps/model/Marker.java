// Stands in for Google Play services maps' Marker (com.google.android.gms.maps.model), whose old
// support-library release no registry serves: a marker kept by the stand-in GoogleMap, with its
// position, title, snippet and whether its info window is shown (one marker's at a time).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> map;
    private final LatLng position;
    private String title;
    private String snippet;
    private boolean infoWindowShown;

    /**
     * Made by GoogleMap.addMarker; map is the collection of markers the map shows.
     */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void showInfoWindow() {
        if (map.contains(this)) {
            for (Marker marker : map) {
                marker.infoWindowShown = marker == this;
            }
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        map.remove(this);
    }
}
