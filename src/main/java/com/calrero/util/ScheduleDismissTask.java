/*
 * Replaces any pending dismiss message with one due 1000 ms later, so repeated calls push
 * dismissal back.
 */
package com.calrero.util;

class ScheduleDismissTask implements Runnable
{
    final ProgressHelper owner;

    ScheduleDismissTask(ProgressHelper helper) {
        this.owner = helper;
    }

    public void run()
    {
        this.owner.handler.removeMessages(0);
        this.owner.handler.sendEmptyMessageDelayed(0, 1000L);
    }
}
