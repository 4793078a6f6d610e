package com.calrero.tabs;

import android.os.Handler;
import android.os.Message;

/**
 * UI handler of the main screen: shows the result of the version check, 1 an optional update,
 * 2 an obligatory one, with the newest version in obj.
 */
class TabsHandler extends Handler {
    final TabsFragmentActivity activity;

    TabsHandler(TabsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                activity.showOptionalUpdateDialog((String) msg.obj);
                break;
            case 2:
                activity.showObligatoryUpdateDialog((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
