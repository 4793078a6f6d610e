/*
 * Callback that LocationService invokes for each location fix it receives.
 */
package com.calrero.features.geolocation;

import android.location.Location;

public interface OnLocationReceivedListener {
	public void onLocationReceived(Location location);
}
