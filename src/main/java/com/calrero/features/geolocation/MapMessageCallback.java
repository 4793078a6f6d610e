/*
 * Handles the activity's messages: what 0 carries a LatLng and adds a marker only in editing mode,
 * and what 1 carries the search text and starts a GeocodeTask with its string form. Returning true
 * means the handler's own handleMessage is skipped.
 */
package com.calrero.features.geolocation;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

class MapMessageCallback implements Handler.Callback {
    
    final MapActivity activity;
    
    MapMessageCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.markersFromIntent) {
                    activity.addNewMarker((LatLng) msg.obj);
                }
                break;
            case 1:
                new GeocodeTask(activity).execute(new String[] { msg.obj.toString() });
            default:
                break;
        }
        return true;
    }
    
}
