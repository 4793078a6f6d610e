/*
 * Starts avatar retrievals on a worker Handler and keeps at most one live retriever per uri. Each
 * request cancels the retriever already stored under the same uri, stores the new one and posts it
 * to the worker. Retrievers call back into applyBitmap to fill image views. After shutdown quits
 * the worker looper, both load methods throw IllegalStateException.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.util.LooperProvider;

import java.util.HashMap;

public class AvatarLoader
{
	/**
	 * Maps each uri to its latest retriever; an older one is replaced in the map, not removed.
	 */
	private final HashMap pendingRetrievals = new HashMap();
	/**
	 * Set to null by shutdown; the load methods use that null as the destroyed flag.
	 */
	private Handler workerHandler = new Handler(new LooperProvider().getLooper());
	
	public synchronized void loadIntoView(String uri, UriValidator validator, ImageView view, Activity activity, Handler reciverHandler)
	{
		if (workerHandler == null)
			throw new IllegalStateException("Already destroyed");
		
		// The newer request wins: the older retriever is cancelled, so if it finishes later its
		// applyBitmap logs and skips instead of overwriting the newer result.
		AvatarRetriever prev = (AvatarRetriever) pendingRetrievals.get(uri);
		
		if (prev != null)
			prev.cancel();
		
		ViewAvatarRetriever retriever = new ViewAvatarRetriever(this, uri, validator, activity, reciverHandler, view);
		
		pendingRetrievals.put(uri, retriever);
		workerHandler.post(retriever);		
	}
	
	public synchronized void loadWithCallback(String uri, UriValidator validator, AvatarCallback callback, Activity activity, Handler reciverHandler)
	{
		if (workerHandler == null)
			throw new IllegalStateException("Already destroyed");
		
		// Same replacement rule as loadIntoView, so a view request and a callback request for one
		// uri also cancel each other.
		AvatarRetriever prev = (AvatarRetriever) pendingRetrievals.get(uri);
		
		if (prev != null)
			prev.cancel();
		
		CallbackAvatarRetriever retriever = new CallbackAvatarRetriever(this, uri, validator, activity, reciverHandler, callback);
		
		pendingRetrievals.put(uri, retriever);
		workerHandler.post(retriever);		
	}
	
	/**
	 * A second call sees the null handler and does nothing.
	 */
	public synchronized void shutdown()
	{
		if (workerHandler != null)
		{
			workerHandler.getLooper().quit();
			workerHandler = null;
		}
	}
	
	/**
	 * Used by ViewAvatarRetriever for non-null bitmaps; the transparent background replaces any
	 * placeholder background.
	 */
	protected void applyBitmap(ImageView view, Bitmap bitmap)
	{		
		view.setImageBitmap(bitmap);
		view.setBackgroundDrawable(view.getResources().getDrawable(R.color.transparent));
	}
}
