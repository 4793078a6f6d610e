/*
 * Turns search callbacks into screen changes on UserAddActivity. Work is posted to the activity's
 * handler: filtering, list refresh with avatar reload, and user display through UserInfoUpdater.
 * State changes go through stateHandler.postState. Each list callback takes only the first element
 * and funnels it into onSingleResult, so the single-user paths share one display route; empty
 * lists lead to a state change, a rate lookup or another search.
 */
package com.calrero.features.search;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.voipswitch.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class SearchResultDispatcher implements SearchResultCallback {
	final UserAddActivity activity;
	
	SearchResultDispatcher(UserAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResultsFiltered(ArrayList searchResults) {
		activity.handler.post(new FilterResultsRunnable(this, searchResults));		
	}

	@Override
	public void onLoadStarted() {
		activity.handler.post(new ErrorToastRunnable(this));
	}
	
	@Override
	public void onLoadFinished() {
		activity.handler.post(new RefreshRunnable(this));		
	}

	/**
	 * Only the first hit is used; an empty list switches to STATE_SHOW_NOT_FOUND_CONTACT.
	 */
	@Override
	public void onResults(ArrayList users) {
		if(users.size() > 0) {
			activity.foundUser = (FoundUser) users.get(0);
			onSingleResult(activity.foundUser);
		} else {
			activity.stateHandler.postState(UserAddState.STATE_SHOW_NOT_FOUND_CONTACT);
		}			
	}
	
	@Override
	public void onEmptyResults(ArrayList existingUsers) {
		if(existingUsers.size() > 0) {
			activity.foundUser = (FoundUser) existingUsers.get(0); 
			onSingleResult(activity.foundUser);
		} else {
			// With no hits at all, STATE_SHOW_ACTIONS_FOR_NUMBER is set and the typed text is queued
			// for RateLookupTask.
			activity.stateHandler.postState(UserAddState.STATE_SHOW_ACTIONS_FOR_NUMBER);
			startRateLookup(activity.searchText.getText().toString());
		}
	}

	@Override
	public void onNumberResults(ArrayList existingUser) {
		if(existingUser.size() > 0) {
			activity.foundUser = (FoundUser) existingUser.get(0); 
			onSingleResult(activity.foundUser);
		} else {
			// An empty number result starts another search thread for the same pendingNumber,
			// passing "q" as the second argument.
			activity.userSearcher.startSearchThread(activity.pendingNumber, "q");			
		}
	}

	/**
	 * No answer from the server: shown as no user found.
	 */
	@Override
	public void onNoResults() {
		activity.stateHandler.postState(UserAddState.STATE_NO_MATCH_AT_ALL);
	}

	@Override
	public void onSingleResult(FoundUser user) {
		activity.handler.post(new UserInfoUpdater(this, user));		
	}

	final void reloadAvatar() {
		Logger.debug("xxx User loadAvatar");
		// Does nothing until a user has been selected.
		if(activity.foundUser != null) {			
			activity.foundUser.loadAvatar(activity.context, activity.userAvatar);
		}		
	}
	
	/**
	 * Opens an asset by path and decodes it. If open throws, istr stays null, the
	 * NullPointerException from close is swallowed and the original IOException propagates. A
	 * stream that cannot be decoded returns null.
	 */
	Bitmap loadAssetBitmap(String assetPath) throws IOException {
        Bitmap bitmap;
        AssetManager assetManager = activity.context.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(assetPath);
            bitmap = BitmapFactory.decodeStream(istr);
        } finally {
            // close the input stream
            try {
                istr.close();
            } catch (Exception e) {
            }
        }

        return bitmap;
    }
	
	private void startRateLookup(String text) {
		activity.handler.post(new RateLookupTask(this, text));	
	}
	
}
