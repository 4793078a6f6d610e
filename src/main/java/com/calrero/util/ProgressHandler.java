/*
 * Turns the delayed message 0 into a dismissProgress call on the owning helper. Other message
 * codes are ignored.
 */
package com.calrero.util;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final ProgressHelper owner;

    ProgressHandler(ProgressHelper helper) { this.owner = helper; }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0: 
                this.owner.dismissProgress();
        }
    }
}
