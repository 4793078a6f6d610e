/*
 * Callbacks for the host of a group chat invite view: busy state, and invite activation or closing
 * by group id.
 */
package com.calrero.push.widget;

public interface GroupChatInviteViewListener {

	void setBusy(boolean busy);
	
	void onInviteActive(long groupId);
	
	void onInviteClosed(long groupId);

}
