/*
 * Base class for one avatar lookup that runs on a worker thread and delivers its result on a given
 * Handler's thread. run looks up the contact by uri and then gets a bitmap straight from the
 * repository or through onImageLoaded, because the retriever passes itself as the callback. Either
 * way the bitmap goes through deliverBitmap to applyBitmap, which drops it if the retriever was
 * cancelled, the activity is finishing or the validator rejects the uri. Subclasses decide in
 * setAvatar what to do with the bitmap. Equality and hash use only the uri.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.calrero.util.ImageLoadCallback;
import com.voipswitch.contacts.Contact;
import com.voipswitch.util.Logger;

public abstract class AvatarRetriever implements ImageLoadCallback, Runnable
{
	/**
	 * Cleared by cancel. Reads and writes are synchronized because cancel and the checks in
	 * applyBitmap may run on different threads.
	 */
	private boolean active = true;
	protected String uri;
	private UriValidator validator;	
	private Activity activity;
	private Handler handler;

	@Override
	public void onImageLoaded(Object arg1, Bitmap arg2)
	{	
		// arg1 must be a Contact, otherwise the cast throws ClassCastException.
		this.onAvatarRetrieved((Contact)arg1, arg2);
	}

	public AvatarRetriever(String uri, UriValidator validator, Activity activity, Handler handler)
	{
		this.uri = uri;
		this.validator = validator;
		this.activity = activity;
		this.handler = handler;
	}
	
	public synchronized void cancel()
	{
		active = false;
	}
	
	public synchronized boolean isActive()
	{
		return active;
	}

	@Override
	public void run()
	{
		// Any exception from the lookup is logged, so it does not escape into the worker thread's
		// loop.
		try
		{
			fetchAvatar();			
		}
		catch (Exception e)
		{			
			Logger.error("ContactAvatarRetriever error loading avatar: " +  e);
		}
	}
	
	public void fetchAvatar()
	{
		Logger.debug(String.format("ContactAvatarRetriever retrieving avatar for: %s", uri));
		
		Contact contact = ContactsRepository.getInstance().findContact(uri, true);
		
		// If the uri is unknown or the contact has a negative id, the lookup ends silently;
		// setAvatar is not called, so the target keeps what it shows.
		if (contact == null || contact.getId() < 0)			
			return;
		
		Logger.debug(String.format("ContactAvatarRetriever retrieving avatar for: %s", contact));
		
		// A null result delivers nothing here, and any later bitmap arrives through onImageLoaded.
		Bitmap result = ContactsRepository.getInstance().getAvatar(contact, this);
		
		if (result != null)
		{
			Logger.debug(String.format("ContactAvatarRetriever retrieving avatar for: %s - using cached image", uri));
			deliverBitmap(result);			
		}
	}

	private void deliverBitmap(Bitmap bitmap)
	{
		// If the current thread is the handler's looper thread, the bitmap is applied at once;
		// otherwise an AvatarApplyTask is posted. Either way setAvatar runs on the handler's
		// thread.
		if (isOnMainThread())
			applyBitmap(bitmap);
		else
			handler.post(new AvatarApplyTask(this, bitmap));
	}

	private boolean isOnMainThread()
	{		
		return handler.getLooper().getThread().equals(Thread.currentThread());
	}
	
	final void applyBitmap(Bitmap bitmap)
	{		
		try			
		{
			// Checks run in order: cancelled, activity finishing (skipped when activity is null),
			// uri rejected by the validator (skipped when validator is null). The first check that
			// hits logs and drops the bitmap.
			if (!isActive())
				Logger.error("ContactAvatarRetriever avatar setting skipped, invalid");				
			else if (activity != null && activity.isFinishing())
				Logger.debug(String.format("ContactAvatarRetriever setting avatar for: %s - activity no longer valid", uri));
			else if (validator != null && !validator.isUriValid(uri))
				Logger.debug(String.format("ContactAvatarRetriever setting avatar for: %s - uri no longer valid", uri));
			else
			{			
				Logger.info("ContactAvatarRetriever setting avatar for: " + uri);
				setAvatar(bitmap);					
			}			
		}
		catch (Exception e)
		{
			Logger.error(String.format("ContactAvatarRetriever error setting avatar for uri:%s e:%s", uri, e));
		}		
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (!(obj instanceof AvatarRetriever))
			return false;
		
		if (obj == this)
			return true;
		
		// Two retrievers for the same uri are equal even if their views or callbacks differ; uri
		// must be non-null here and in hashCode.
		return ((AvatarRetriever)obj).uri.equals(uri);
	}

	@Override
	public int hashCode() 
	{
		return uri.hashCode();
	}

	public void onAvatarRetrieved(Contact contact, Bitmap bitmap)
	{		
		Logger.debug(String.format("ContactAvatarRetriever avatar retrieving finished for: %s - image available: %b",
				uri, bitmap != null));
		
		// The bitmap may be null and is still delivered, so subclasses can show a fallback.
		deliverBitmap(bitmap);
	}

	protected abstract void setAvatar(Bitmap bitmap);
}
