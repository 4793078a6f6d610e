/*
 * Forwards a tap on an emoticon grid cell to the pager adapter's listener. It looks the Emoticon
 * up through the grid's own adapter, so the position is page-relative, and it does nothing when no
 * listener is set.
 */
package com.calrero.messages.widget;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.calrero.messages.Emoticon;

class EmoticonClickListener implements AdapterView.OnItemClickListener {
    
    final EmoticonPagerAdapter owner;
    
    EmoticonClickListener(EmoticonPagerAdapter adapter) {
        this.owner = adapter;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Adapter pagerAdapter = parent.getAdapter();
        Emoticon item = (Emoticon) pagerAdapter.getItem(position);
        // The listener is read at click time, so one set after the grids were built still receives
        // picks.
        EmotIconPickedListener listener = owner.listener;
        if (listener != null) {
            listener.onIconPicked(item);
        }
    }
}
