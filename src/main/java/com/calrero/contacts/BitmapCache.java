package com.calrero.contacts;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Keys are either cached as soft references or recorded as missing.
 */
public class BitmapCache implements AvatarCallback {

	// Use soft references - even if no references to the bitmaps
	// are kept, the bitmap data will survive as long as
	// they were not claimed by gc
	
	private final HashMap map = new HashMap();
	private final HashSet missingKeys = new HashSet();

	@Override
	public synchronized void onAvatarReady(String lookupKey, Bitmap avatar) {	
		
		if(avatar != null) {
			Reference reference = createReference(avatar);
			map.put(lookupKey, reference);
		} else {
			// A null avatar marks the key as missing for good. get() then returns the placeholder
			// and never calls onMiss for that key again.
			missingKeys.add(lookupKey);
		}		
	}	

	private Reference createReference(Bitmap avatar) {
		Reference reference = new SoftReference(avatar);
		return reference;
	}
	
	protected void onMiss(String lookupKey) {
		 
	}
	
	protected Bitmap getPlaceholder() {
		
		return null;
	}
	
	public synchronized Bitmap get(String lookupKey) {
		
		Bitmap result;
		
		// Missing keys skip onMiss. A cleared soft reference or an unknown key calls onMiss, so a
		// subclass can reload it.
		if(missingKeys.contains(lookupKey)) {
			result = getPlaceholder();
		} else {
			Reference reference = (Reference)map.get(lookupKey);								
			if(reference != null) {
				result = (Bitmap)reference.get();		
				if(result != null) {
					return result;
				}
			}						
			onMiss(lookupKey);
			result = getPlaceholder();
		}	
		
		return result;
	}
}
