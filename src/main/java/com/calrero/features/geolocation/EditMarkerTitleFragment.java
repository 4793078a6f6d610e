/*
 * Shows an edit box for one map marker's title and manages the soft keyboard around it.
 * onCreateView builds the views and hooks a delete listener and a text watcher onto them, so
 * setMarker and showKeyboard may only be called after the view exists. setMarker loads the
 * marker's title into the box. showTitleEditor either asks the activity to show the fragment,
 * whose onHiddenChanged then opens the keyboard, or opens the keyboard directly when the fragment
 * is already visible.
 */
package com.calrero.features.geolocation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.Marker;
import com.calrero.R;
import com.calrero.util.StringUtils;

public class EditMarkerTitleFragment extends Fragment {

	private EditText titleEdit;
	private ImageButton deleteButton;
	Marker marker;
	Fragment fragment;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragment = this;
    	View root = inflater.inflate(R.layout.map_edittitle_fragment, container, false); 
    	titleEdit = (EditText) root.findViewById(R.id.map_edittitle_edit);
    	deleteButton = (ImageButton) root.findViewById(R.id.map_edittitle_delete);
    	setDeleteListener();
    	addTitleWatcher(titleEdit);
    	
        return root;
    }
	
	private void setDeleteListener() {
		deleteButton.setOnClickListener(new RemoveMarkerListener(this));
	}
	
	private void addTitleWatcher(EditText edit) {
    	TextWatcher mTextWatcher = new TitleTextWatcher(this);
    	edit.addTextChangedListener(mTextWatcher);
	}
	
	/**
	 * Info windows are drawn as a snapshot, so hiding and showing again is how a shown window
	 * picks up a changed title; a window that is not shown stays closed.
	 */
	final void refreshInfoWindow(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
			marker.showInfoWindow();
		}
	}
	
	public void setMarker(Marker marker) {
		this.marker = marker;
		if (marker != null) {
			String title = "";
			if (!StringUtils.isEmpty(marker.getTitle())) {
				title = marker.getTitle();
			}
			// Clearing and then appending feeds the title through the watcher added in
			// onCreateView; a null or empty marker title leaves an empty box. This needs
			// titleEdit, so onCreateView must have run first.
			titleEdit.setText("");
			titleEdit.append(title);
		}
	}
	
	/**
	 * Reads the marker rather than the edit box, so it gives the marker's stored title, or the
	 * empty string when no marker is set.
	 */
	public String getTitle() {
		if (marker == null)
			return "";
		return marker.getTitle();
	}
	
	/**
	 * Shows the editor for the marker set with setMarker and opens the keyboard on its title.
	 */
	public void showTitleEditor() {
		if (isHidden()) {
			// onHiddenChanged opens the keyboard once the fragment shows.
			((MapActivity) getActivity()).setFragmentVisibility(this, 1);
		} else {
			showKeyboard();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	    if (!hidden) {
	        showKeyboard();
	    } else {
	    	// Hiding uses the edit box's window token, which closes the keyboard that showKeyboard
	    	// opened on that box.
	    	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(
	    	           titleEdit.getWindowToken(), 0);
	    }
	}
	
	public void showKeyboard() {
		titleEdit.requestFocus();
	    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    	// SHOW_FORCED keeps the keyboard up until it is closed explicitly, as onHiddenChanged does
    	// when the fragment hides.
    	mgr.showSoftInput(titleEdit, InputMethodManager.SHOW_FORCED);
	}
}
