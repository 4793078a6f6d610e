/*
 * Looks up typed text as a place name off the main thread and fills the activity's search
 * drop-down. The background step asks the Geocoder for up to three matches for the first argument;
 * onPostExecute, on the UI thread, toasts when nothing is found or loads the list into the
 * adapter.
 */
package com.calrero.features.geolocation;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrero.R;

import java.io.IOException;
import java.util.List;

class GeocodeTask extends AsyncTask<String, Void, List<Address>>
{
  final MapActivity activity;
  
  GeocodeTask(MapActivity activitya)
  {
    this.activity = activitya;
  }
  
  protected List<Address> doInBackground(String... paramVarArgs)
  {
    return geocode(paramVarArgs);
  }
  
  protected List<Address> geocode(String... paramVarArgs)
  {
    Geocoder localGeocoder = new Geocoder(this.activity.getBaseContext());
    List<Address> localObject = null;
    try
    {
      // An IOException leaves the result null, which showResults treats like an empty list.
      List localList = localGeocoder.getFromLocationName(paramVarArgs[0], 3);
      localObject = localList;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return localObject;
  }
  
  protected void onPostExecute(List<Address> paramList)
  {
    showResults(paramList);
  }
  
  protected void showResults(List<Address> paramList)
  {
    if ((paramList == null) || (paramList.size() == 0))
    {
      Toast.makeText(this.activity.getBaseContext(), R.string.map_search_msg_no_location_found, Toast.LENGTH_SHORT).show();
      return;
    }
    this.activity.searchAdapter.setAddresses(paramList);
    // If a place was picked meanwhile, results are stored but the drop-down stays closed.
    if (this.activity.placeSelected)
    {
      this.activity.searchText.dismissDropDown();
      return;
    }
    this.activity.searchText.showDropDown();
  }
}
