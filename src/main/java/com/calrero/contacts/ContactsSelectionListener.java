/*
 * Callback receiving the list of selected ids and the selection mode.
 */
package com.calrero.contacts;

import java.util.List;

public interface ContactsSelectionListener {
	public void onSelectionChanged(List selectedIds, int mode);
}
