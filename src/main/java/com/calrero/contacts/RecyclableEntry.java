/*
 * Contract for list entries that ContactEntryPool recycles by runtime class: identity and label,
 * marking, removability, query matching, view creation from an optional convertView, and click and
 * menu listeners.
 */
package com.calrero.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclableEntry 
{
	public abstract String getKey();
	public abstract String getLabel();
	public abstract Long getId();
	public abstract void setMarked(boolean marked);
	public abstract boolean isRemovable();
	public abstract boolean matches(String query, int mode);

	/**
	 * convertView may be a recycled view, and checkable, typesFilter and position come from the
	 * list.
	 */
	public abstract View newView(Context context, LayoutInflater inflater,
			View convertView, boolean checkable, int typesFilter, int position,
			ViewGroup parent);
	public abstract ContactClickListener getClickListener();
	public abstract ContactMenuListener getMenuListener();
}
