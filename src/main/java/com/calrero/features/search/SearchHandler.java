/*
 * Handles search messages on the looper it is given. Code 2 refreshes the result list. Codes 3 and
 * 1 download a full or temporary avatar for the id in msg.obj and then refresh. Other codes are
 * ignored.
 */
package com.calrero.features.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrero.VippieApplication;
import com.voipswitch.util.Logger;

class SearchHandler extends Handler
{
	final UserSearcher searcher;
	SearchHandler(UserSearcher searcher1, Looper looper) {
		super(looper);
		this.searcher = searcher1;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: // update view
			Logger.debug("xxx Update View");
			this.searcher.resultListener.onLoadFinished();
			break;
		case 3: // download avatar
			Logger.debug("xxx Handler started, downloading Avatar");
			// msg.obj must be the String id; queueAvatarDownload and queueTempAvatar in
			// UserSearcher put it there.
			VippieApplication.getSipManager()
			.getAvatarLoader().downloadAvatar((String) msg.obj);
			this.searcher.refreshView();
			break;
		case 1: // download temp avatar
			Logger.debug("xxx Handler started, downloading temp Avatar");
			VippieApplication.getSipManager()
			.getAvatarLoader().downloadTempAvatar((String) msg.obj);
			this.searcher.refreshView();
			break;
		default:
			break;
		}
	}
}
