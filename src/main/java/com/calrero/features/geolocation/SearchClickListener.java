/*
 * The search button replaces any queued search with a new message 1 holding the typed text, which
 * MapMessageCallback handles, and marks no suggestion as selected.
 */
package com.calrero.features.geolocation;

import android.os.Message;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final MapActivity activity;

    SearchClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.removeMessages(1);
        Message msg = activity.handler.obtainMessage(1, activity.searchText.getText());
        activity.handler.sendMessageDelayed(msg, 0);
        activity.placeSelected = false;
    }

}
