/*
 * Runs when the camera animation started by an info-window click ends: a finished animation opens
 * the marker title editor, and a cancelled one opens nothing.
 */
package com.calrero.features.geolocation;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;

class InfoWindowCameraCallback implements CancelableCallback {
    
    final InfoWindowClickListener listener;
    
    InfoWindowCameraCallback(InfoWindowClickListener l) {
        this.listener = l;
    }

    @Override
    public void onFinish() {
        listener.activity.titleFragment.showTitleEditor();
    }

    @Override
    public void onCancel() {
    }
    
}
