/*
 * Ends the map screen with RESULT_OK, returning every key of markerStates as a list of MarkerData
 * under intent_markers and the camera zoom under intent_zoom.
 */
package com.calrero.features.geolocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.voipswitch.util.Logger;

import java.util.Iterator;
import java.util.LinkedList;

class ReturnResultClickListener
  implements View.OnClickListener
{
  final MapActivity activity;

  ReturnResultClickListener(MapActivity activitya)
  {
    this.activity = activitya;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    LinkedList localLinkedList = new LinkedList();
    Iterator localIterator = this.activity.markerStates.keySet().iterator();
    while (localIterator.hasNext()) {
      // Only each marker's position and title are carried back; its snippet is dropped.
      localLinkedList.add(new MarkerData((Marker)localIterator.next()));
    }
    localIntent.putExtra("intent_markers", localLinkedList);
    localIntent.putExtra("intent_zoom", this.activity.map.getCameraPosition().zoom);
    this.activity.setResult(Activity.RESULT_OK, localIntent);
    Logger.debug("xxxA maps zoom on finish=" + this.activity.map.getCameraPosition().zoom);
    this.activity.finish();
  }
}
