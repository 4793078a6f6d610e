/*
 * Timer task that passes itself to CpuWakeLock.onTimerFired, which acts only if it is still the
 * current task.
 */
package com.calrero.service;

import java.util.TimerTask;

class ReleaseTimerTask extends TimerTask {
    final CpuWakeLock cpuWakeLock;

    ReleaseTimerTask(CpuWakeLock cpuWakeLock) {
        this.cpuWakeLock = cpuWakeLock;
    }

    @Override
    public void run()
    {
        cpuWakeLock.onTimerFired(this);
    }
}
