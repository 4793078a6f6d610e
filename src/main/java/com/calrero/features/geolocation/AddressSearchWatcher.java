/*
 * Debounces typing in the activity's search box: each longer edit cancels any pending message 1
 * and posts a new one 700 ms later carrying the text, so only the text left once typing pauses
 * reaches the handler.
 */
package com.calrero.features.geolocation;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.voipswitch.util.Logger;

class AddressSearchWatcher
  implements TextWatcher
{
  final MapActivity activity;

  AddressSearchWatcher(MapActivity activitya)
  {
    this.activity = activitya;
  }

  public void afterTextChanged(Editable paramEditable)
  {
    Logger.debug("xxx afterTextChanged");
    // Two characters or fewer, or text equal to the chosen address, closes and empties the
    // suggestions instead.
    if ((paramEditable.length() <= 2) || (paramEditable.toString().equals(this.activity.selectedAddress)))
    {
      this.activity.searchText.dismissDropDown();
      this.activity.searchAdapter.clear();
      return;
    }
    this.activity.handler.removeMessages(1);
    Message localMessage = this.activity.handler.obtainMessage(1, paramEditable);
    this.activity.handler.sendMessageDelayed(localMessage, 700L);
    this.activity.placeSelected = false;
  }
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
  
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
