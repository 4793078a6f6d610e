/*
 * The on-screen my-location button hides the keyboard and turns on location tracking; the
 * activity's onMyLocationChange then animates to the first fix.
 */
package com.calrero.features.geolocation;

import android.view.View;

class MyLocationClickListener implements View.OnClickListener {
    
    final MapActivity activity;
    
    MyLocationClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.map.setOnMyLocationChangeListener(activity);
        activity.map.setMyLocationEnabled(true);
    }
    
}
