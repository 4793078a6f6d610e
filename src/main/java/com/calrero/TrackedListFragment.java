/*
 * List fragment that sends an analytics screen view on every start and offers keyboard-hiding and
 * action bar title helpers. Titles go through the host's support action bar, so the host must be a
 * BaseActionBarActivity.
 */
package com.calrero;

import android.content.Context;
import android.support.v4.app.ListFragment;
import android.view.inputmethod.InputMethodManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.voipswitch.util.Logger;

public abstract class TrackedListFragment extends ListFragment implements TitleProvider{

	@Override
	public void onStart() {
		super.onStart();
		trackScreen();
	}

	public void trackScreen() {
		EasyTracker tracker= EasyTracker.getInstance(getActivity());
		// The screen name is the runtime subclass's fully qualified class name, not
		// TrackedListFragment's.
		tracker.set("&cd", getClass().getName());
		tracker.send(MapBuilder.createAppView().build());
	}

	public void hideKeyboard()
	{
		try
		{
			// Hide the virtual keyboard
			InputMethodManager inputMgr = (InputMethodManager) getActivity()
			.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (null != inputMgr)
			{
				// Throws when the fragment is detached or nothing has focus; the catch logs it and
				// leaves the keyboard as it is.
				inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
		}
		catch (Exception exception)
		{
			Logger.debugWithCause("Problem hiding keyboard, will not hide", exception);
		}
	}
	public void setActionBarTitle(String title){
		if(title==null)
		  return;
		SingleFragmentActivity.getActionBarOf(getActivity()).setTitle(title);
	}

	public void setActionBarTitleRes(int titleRes){
		setActionBarTitle(getString(titleRes));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The isVisible check skips a hint that arrives before the view is shown or while the
		// fragment is detached, when getActivity could be null.
		if(isVisibleToUser && isVisible())
		  setActionBarTitle(getTitle(getActivity()));
	}
}
