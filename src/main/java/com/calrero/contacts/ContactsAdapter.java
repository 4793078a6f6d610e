/*
 * Presents entries as sections keyed by a character for a header list view, with rows and headers
 * read from a ContactIndex that setItems rebuilds. The text pattern and the filter mode are
 * applied to the index together, so a mode change made by setVippieFilter or setFavoriteFilter
 * shows only at the next setFilter or setItems call. Row view types are positions in a list of
 * registered entry classes, and each row is marked against the checked ids before it builds its
 * view.
 */
package com.calrero.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.util.Stopwatch;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class ContactsAdapter extends com.applidium.headerlistview.SectionAdapter {

	private ContactIndex index;
	
	private String filterPattern;
	private int filterMode = 0;
	private Context context;
	private LayoutInflater inflater;
	private boolean checkable;
	
	private long[] checkedIds;
	
	protected boolean highlighted = false;
	/**
	 * Registration order fixes each class's view type index, so every entry class must be
	 * registered, in a stable order, before rows are drawn.
	 */
	private final List types = new ArrayList(10);

	/**
	 * Integer.MAX_VALUE means every number type. The value is only passed through to entry.newView.
	 */
	private int numberTypesFilter = Integer.MAX_VALUE;
	
	public ContactsAdapter(Context context) {
		
		this.context = context;
		inflater = LayoutInflater.from(context);				
	}
	
	@SuppressWarnings("unchecked")
	public void registerType(Class clazz) {
		if(!types.contains(clazz)) {
			types.add(clazz);
		}
	}
	
	public int getTypeCount() { 
		return types.size();
	}
	
	/**
	 * Throws IllegalStateException for an entry class never passed to registerType, since every
	 * row needs a type index.
	 */
	public int getTypeIndex(RecyclableEntry entry) {
		int index = types.indexOf(entry.getClass());
		if(index < 0) {
			throw new IllegalStateException(String.format("Type not registered! %s",entry.getClass()));
		}
		return index;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setNumberTypesFilter(int numberTypesFilter) {
		
		this.numberTypesFilter = numberTypesFilter;
	}
	
	public void setItems(RecyclableEntry[] items) {
		
		// The new index is filtered with the current pattern and mode at once, so a filter set
		// before the items arrive still applies.
		index = new ContactIndex(items);
		applyFilter();
		
		notifyDataSetChanged();
	}
	
	public void setFilter(String pattern) {
		
		this.filterPattern = pattern;
		
		// Before setItems has run there is no index, so the pattern is only stored and no refresh
		// happens.
		if(applyFilter()) {
			notifyDataSetChanged();
		}
	}

	private boolean applyFilter() {
		boolean result = false;
		if(index != null) {
			Stopwatch timer = new Stopwatch("filter pattern set").start();
			index.filter(filterPattern,filterMode);
			timer.stop().log();
			result = true;
		}
		return result;
	}

	public String getFilter() {		
		return filterPattern;
	}	
	
	/**
	 * setVippieFilter and setFavoriteFilter both write filterMode (0, 1 or 2). Whichever is
	 * called last wins, and false always resets it to 0.
	 */
	public void setVippieFilter(boolean enabled) {
		
		if(enabled) {
			filterMode = 1;
		} else {
			filterMode = 0;
		}
	}

	public void setFavoriteFilter(boolean favorite) {
		if(favorite) {
			filterMode = 2;
		} else {
			filterMode = 0;
		}		
	}
	
	public boolean isFilterActive() {
		
		return StatusUtils.isOnlineStatus(filterMode);
	}
	
	public void setCheckable(boolean checkable) {
		
		this.checkable = checkable;
	}

	public void setCheckedIds(long[] checkedIds) {
		
		this.checkedIds = checkedIds;
	}

	@Override
	public int numberOfSections() {
		return index == null?0:index.sectionCount();		
	}

	@Override
	public int numberOfRows(int section) {
		int result;
		
		if(index == null) {
			result = 0;
		} else {
			Character character = index.keyAt(section);
			result = index.contactsFor(character).size();
		}
		
		return result;
	}

	@Override
	public View getRowView(int section, int position, View convertView, ViewGroup parent) {
		
		RecyclableEntry entry = (RecyclableEntry)getRowItem(section, position);
		
		applyChecked(entry);
		
		if(highlighted) {
			entry.isRemovable();
		}
		
		return entry.newView(context,inflater,convertView,checkable,numberTypesFilter,getRowPosition(section, position),parent);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

	   if (convertView == null) {
	        convertView = inflater.inflate(R.layout.header_row, null);
	   } 
	   
	   TextView text = (TextView) convertView.findViewById(R.id.text);
	   
	   text.setText(index.keyAt(section).toString());
	   
	   View separator = convertView.findViewById(R.id.top_line);
	   
	   // The divider above a header is hidden for the first section only, so the list does not
	   // start with a line.
	   if(section == 0) {
		   separator.setVisibility(View.INVISIBLE);
	   } else {
		   separator.setVisibility(View.VISIBLE);
	   }
	   	   
	   return convertView;
	}
	
	@Override
	public Object getRowItem(int section, int position) {
		Character character = index.keyAt(section);
		List contacts = index.contactsFor(character);
		return contacts.get(position);
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

	@Override
	public int getRowViewTypeCount() {
		return getTypeCount();
	}

	@Override
	public int getRowItemViewType(int section, int position) {		
		return getTypeIndex((RecyclableEntry)getRowItem(section,position));
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	private void applyChecked(RecyclableEntry entry) {
		// Marks change only while the adapter is checkable and has ids; otherwise an entry keeps
		// whatever mark it already had.
		if(checkable && checkedIds != null) {
			// Entry ids are compared with the checked ids, and a match marks the entry.
			entry.setMarked(containsId(checkedIds,entry.getId()));			
		}
	}
	
	/**
	 * Linear scan that stops at the first match; for ids {4, 9} and id 9 it sets the result on its
	 * second step and breaks.
	 */
	private boolean containsId(long[] ids, long id) {
		
		boolean result = false;
		
		for(int i=0;i<ids.length;i++) {
			if(ids[i] == id) {
				result = true;
				break;
			}
		}
		
		return result;
	}
}
