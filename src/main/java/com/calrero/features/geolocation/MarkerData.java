/*
 * Serializable copy of a map marker's position and title, so markers can be carried in an Intent
 * extra and turned back into a LatLng.
 */
package com.calrero.features.geolocation;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

public class MarkerData
  implements Serializable
{
  private double elevation;
  private double latitude;
  private double longitude;
  private String title;

  /**
   * First argument is longitude, second latitude, the reverse of LatLng's order; toLatLng swaps
   * them back, e.g. (10, 50) gives LatLng(50, 10).
   */
  public MarkerData(double paramDouble1, double paramDouble2, String paramString)
  {
    this.longitude = paramDouble1;
    this.latitude = paramDouble2;
    this.title = paramString;
  }

  public MarkerData(LatLng paramLatLng, String paramString)
  {
    this(paramLatLng.longitude, paramLatLng.latitude, paramString);
  }

  public MarkerData(Marker paramMarker)
  {
    this(paramMarker.getPosition(), paramMarker.getTitle());
  }

  public double getElevation()
  {
    return this.elevation;
  }

  public double getLatitude()
  {
    return this.latitude;
  }

  public double getLongitude()
  {
    return this.longitude;
  }

  public String getTitle()
  {
    return this.title;
  }

  public LatLng toLatLng()
  {
    return new LatLng(this.latitude, this.longitude);
  }
}
