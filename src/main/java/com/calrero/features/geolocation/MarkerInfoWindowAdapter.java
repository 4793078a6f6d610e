/*
 * Draws marker info windows from the map_marker layout, writing the marker's title into map_title
 * and its snippet into map_address.
 */
package com.calrero.features.geolocation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.calrero.R;

class MarkerInfoWindowAdapter
  implements GoogleMap.InfoWindowAdapter
{
  private final FrameLayout infoWindowView;
  final MapActivity activity;
  
  MarkerInfoWindowAdapter(MapActivity activitya)
  {
    this.activity = activitya;
    // Inflated once with no parent; the same view object is refilled and returned for every
    // marker.
    this.infoWindowView = (FrameLayout)activitya.getLayoutInflater().inflate(R.layout.map_marker, null);
  }
  
  /**
   * getInfoWindow returns the shared view, so this default-contents hook is not consulted.
   */
  public View getInfoContents(Marker paramMarker)
  {
    return null;
  }
  
  public View getInfoWindow(Marker paramMarker)
  {
    TextView localTextView1 = (TextView)this.infoWindowView.findViewById(R.id.map_title);
    TextView localTextView2 = (TextView)this.infoWindowView.findViewById(R.id.map_address);
    String str1 = paramMarker.getTitle();
    // A null title or snippet clears its field, since the view is shared and would otherwise
    // keep the previous marker's text.
    if (str1 != null) {
      localTextView1.setText(str1);
    } else {
      localTextView1.setText("");
    }
    String str2 = paramMarker.getSnippet();
    if (str2 != null) {
      localTextView2.setText(str2);
    } else {
      localTextView2.setText("");
    }
    return this.infoWindowView;
  }
}
