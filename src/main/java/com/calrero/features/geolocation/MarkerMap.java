/*
 * Map whose writes update the activity's goButton as a side effect.
 */
package com.calrero.features.geolocation;

import java.util.HashMap;

// Keeps the activity's button enabled only while the map holds entries.
class MarkerMap
  extends HashMap
{
  final MapActivity activity;
  
  MarkerMap(MapActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Enables the button after any put, including one that only replaces an existing key's value.
   */
  public Object put(Object paramObject1, Object paramObject2)
  {
    Object localObject = super.put(paramObject1, paramObject2);
    if (!this.activity.goButton.isEnabled()) {
      this.activity.goButton.setEnabled(true);
    }
    return localObject;
  }
  
  public Object remove(Object paramObject)
  {
    Object localObject = super.remove(paramObject);
    // Removing a key that isn't present from an empty map also disables the button.
    if (size() <= 0) {
      this.activity.goButton.setEnabled(false);
    }
    return localObject;
  }
}
