/*
 * Fetches a text address for one marker's position in the background, writes it into that marker's
 * snippet and asks the activity to redraw the info window. setMarker must be called before
 * execute, because onPreExecute reads the position on the UI thread and only that LatLng reaches
 * the background step.
 */
package com.calrero.features.geolocation;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.calrero.R;
import com.calrero.util.StringUtils;

class NearbyLookupTask
  extends AsyncTask<Void, Void, String>
{
  Marker marker;
  LatLng position;
  final MapActivity activity;
  
  NearbyLookupTask(MapActivity activity)
  {
    this.activity = activity;
  }
  
  protected String doInBackground(Void... paramVarArgs)
  {
    return lookupNearby(paramVarArgs);
  }
  
  protected String lookupNearby(Void... paramVarArgs)
  {
    return activity.getAddress(position);
  }
  
  protected void onPostExecute(String paramString)
  {
    showNearby(paramString);
  }
  
  protected void onPreExecute()
  {
    this.position = this.marker.getPosition();
    super.onPreExecute();
  }
  
  public void setMarker(Marker paramMarker)
  {
    this.marker = paramMarker;
  }
  
  protected void showNearby(String address)
  {
    super.onPostExecute(address);
    // An empty result clears the snippet instead of keeping an earlier one.
    if (StringUtils.isEmpty(address)) {
      this.marker.setSnippet("");
    } else {
      this.marker.setSnippet(this.activity.getResources().getString(R.string.map_nearby) + " " + address);
    }
    this.activity.refreshInfoWindow(this.marker);
  }
}
