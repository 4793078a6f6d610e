/*
 * Feeds geocoder results into an auto-complete drop-down: setAddresses swaps in the list, getCount
 * reports its size, and getItem turns each entry into a comma-joined label.
 */
package com.calrero.features.geolocation;

import android.content.Context;
import android.location.Address;
import android.widget.ArrayAdapter;

import java.util.List;

public class AddressAdapter extends ArrayAdapter
{
  private List addresses;
  final MapActivity activity;
  
  public AddressAdapter(MapActivity activitya, Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
    this.activity = activitya;
  }
  
  /**
   * Reports zero while no list has been set, so the drop-down shows no rows before the first
   * search.
   */
  public int getCount()
  {
    int i;
    if (this.addresses == null) {
      i = 0;
    } else {
      i = this.addresses.size();
    }
    return i;
  }
  
  public Address getAddress(int paramInt)
  {
    return (Address)this.addresses.get(paramInt);
  }
  
  public String getAddressLabel(int paramInt)
  {
    return ((Address)this.addresses.get(paramInt)).getAddressLine(0) + ", " + ((Address)this.addresses.get(paramInt)).getAddressLine(1) + ", " + ((Address)this.addresses.get(paramInt)).getAddressLine(2);
  }
  
  public Object getItem(int paramInt)
  {
    return getAddressLabel(paramInt);
  }
  
  public void setAddresses(List paramList)
  {
    this.addresses = paramList;
  }
}
