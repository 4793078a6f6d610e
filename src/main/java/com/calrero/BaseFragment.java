/*
 * Base class for the app's support-library fragments. On every start it reports a screen view to
 * Google Analytics, and it offers helpers to hide the keyboard, guard callbacks against a detached
 * fragment and set the action bar title from getTitle.
 */
package com.calrero;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.voipswitch.util.Logger;

public abstract class BaseFragment extends Fragment implements TitleProvider{
	
	@Override
	public void onStart() {
		super.onStart();
		sendScreenView();
	}
	
	public void sendScreenView() {
		// The screen name (&cd) is set before sending, so the view is recorded under the runtime
		// subclass name rather than BaseFragment.
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", getClass().getName());
        easyTracker.send(MapBuilder.createAppView().build());		
	}
	
	public void hideKeyboard() {
		try
		{
			InputMethodManager imm =
					(InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// If no view has focus, getCurrentFocus returns null and the resulting exception
				// is caught and logged, so the keyboard simply stays open.
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(),
						0);
			}
		}
		catch(Exception e) {
			Logger.warn("Problem hiding keyboard, will not hide", e);
		}     
	}
	
	public boolean checkAdded(String actionName) {
		if(!isAdded()) {
			Logger.error("Can\'t perform callback action " + 
					actionName + ", fragment " + this.getClass().getName() + " not added/attached to view");
			return false;
		}
		return true;
	}
	
	public void setActionBarTitle(String title) {
		if (title != null) {
			SingleFragmentActivity.getActionBarOf(getActivity()).setTitle(title);
		}
	}
	
	public void setActionBarTitleRes(int titleRes) {
		setActionBarTitle(getString(titleRes));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The title is only set when the fragment is shown to the user and visible, since pages
		// that are not shown also get this callback.
		if (isVisibleToUser && isVisible()) {
			setActionBarTitle(getTitle(getActivity()));
		}
	}
}
