/*
 * Callbacks for building a contact entry's context menu and handling the chosen item.
 */
package com.calrero.contacts;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

public interface ContactMenuListener {
	void onCreateContextMenu2(RecyclableEntry entry, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo);

	boolean onContextMenuItemSelected(RecyclableEntry entry, MenuItem item);
}
