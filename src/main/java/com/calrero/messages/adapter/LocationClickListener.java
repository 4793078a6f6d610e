/*
 * Opens the map screen when a location row is tapped, using the owner's adapter context to start
 * the activity. The decoded marker list and zoom travel as intent extras under fixed keys.
 */
package com.calrero.messages.adapter;

import android.content.Intent;
import android.view.View;

import com.calrero.features.geolocation.MapActivity;
import com.calrero.features.geolocation.MarkerData;

import java.util.LinkedList;

class LocationClickListener implements View.OnClickListener {

	final LocationMessage owner;
	final LinkedList<MarkerData> markers;
	final float zoom;

	LocationClickListener(LocationMessage owner,LinkedList<MarkerData> markers, float zoom) {
		this.owner = owner;
		this.markers = markers;
		this.zoom = zoom;
	}

	@Override
	public void onClick(View arg0) {
		Intent i = new Intent(owner.adapterDependencies.context, MapActivity.class);
		// LinkedList is Serializable, so the marker list goes into the intent as a Serializable
		// extra.
		i.putExtra("intent_received_markers",  markers);
		i.putExtra("intent_zoom",  zoom);
    	owner.adapterDependencies.context.startActivity(i);
	}

}
