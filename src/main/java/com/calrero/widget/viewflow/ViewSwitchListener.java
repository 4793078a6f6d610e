package com.calrero.widget.viewflow;

import android.view.View;

/**
 * Told which page a paging view has switched to.
 */
public interface ViewSwitchListener {

	void onSwitched(View view, int position);
}
