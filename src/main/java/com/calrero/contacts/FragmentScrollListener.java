/*
 * Reacts to scroll state changes of the contacts list: when a touch scroll starts it sets the
 * fragment's scrolling flag to false and refreshes avatars, and when scrolling settles to idle it
 * sets the flag to true.
 */
package com.calrero.contacts;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class FragmentScrollListener implements OnScrollListener {

	final ContactPickerLauncher fragment;
	
	FragmentScrollListener(ContactPickerLauncher fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			
			ContactPickerLauncher.setScrolling(fragment,false);						
			fragment.refreshAvatars();
		}
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			ContactPickerLauncher.setScrolling(fragment,true);
		}
		
	}
	
}
