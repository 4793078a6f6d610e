/*
 * Runs on LocationService's handler: message 0 removes location updates for the service's
 * pendingIntent. Returning false lets the handler's own handleMessage run afterwards.
 */
package com.calrero.features.geolocation;

import android.os.Handler;
import android.os.Message;

class StopUpdatesCallback implements Handler.Callback {
    
    final LocationService service;
    
    StopUpdatesCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                service.locationManager.removeUpdates(service.pendingIntent);
            default:
                break;
        }
        return false;
    }
    
}
