/*
 * Picking an address suggestion records its label, closes the keyboard and drop-down, and animates
 * the camera to zoom 15 on that address; SearchCameraCallback then places the marker there.
 */
package com.calrero.features.geolocation;

import android.location.Address;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final MapActivity activity;

    SearchItemClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.hideKeyboard();
        Address addres = activity.searchAdapter.getAddress(position);
        activity.selectedAddress = activity.searchAdapter.getAddressLabel(position);
        LatLng newLatLng = new LatLng(addres.getLatitude(), addres.getLongitude());
        CameraPosition cameraPosition = new CameraPosition.Builder().target(newLatLng).zoom(15).build();
        activity.searchText.clearFocus();
        activity.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new SearchCameraCallback(this, newLatLng));
        // Set as soon as the animation starts rather than when it ends, so it stays true even if
        // the animation is cancelled.
        activity.placeSelected = true;
        activity.searchText.dismissDropDown();

    }

}
