package com.calrero.service;

import android.content.Context;
import android.os.PowerManager;

import com.voipswitch.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages CPU wake lock for specified time, auto-disposed if not hold.
 * Use to lock CPU for a while to let some background activity finish what it's doing.
 * It's safe to call release() if no lock is acquired.
 */
public class CpuWakeLock {
	
    private PowerManager.WakeLock wakeLock;
	
    private Timer timer;
    private TimerTask releaseTask;
	
    private Context context;

    public CpuWakeLock(Context context) {
        this.context = context;
    }

    public synchronized void acquire(long timeout) {
        Logger.verbose(String.format("CpuWakeLock acquiring for %d ms...", timeout));

        try {
            initWakeLock();
            wakeLock.acquire();
            Logger.debug("CpuWakeLock acquired");
            scheduleRelease(timeout);
        }
        catch (Exception e) {
            Logger.error("CpuWakeLock error acquiring wake lock: " + e);
        }
    }
	
    /**
     * Keeps the CPU awake for the given time from now, so a registration retried by an alarm can
     * finish before the device sleeps again.
     */
    public void keepAwakeFor(long delay) {
        acquire(delay);
    }

    private synchronized void scheduleRelease(long timeout) {
        // Each acquire restarts the countdown: only the latest timeout counts, so acquire(5000)
        // followed by acquire(100) releases after about 100 ms.
        cancelTimer();
		
        Logger.verbose("CpuWakeLock scheduling relase timer...");
        timer = new Timer();
        releaseTask = new ReleaseTimerTask(this);
        try {
            timer.schedule(releaseTask, timeout);
            Logger.debug(String.format("CpuWakeLock relase timer scheduled for %d ms", timeout));
        }
        catch (Exception e) {
            Logger.error("CpuWakeLock release timer schedule error: " + e);
            // If scheduling fails the lock stays held with no timer, until release() is called.
            clearTimer();
        }
    }

    private synchronized void cancelTimer() {
        Logger.verbose("CpuWakeLock cancelling relase timer");
        if (timer != null) {
            try {
                timer.cancel();
                Logger.debug("CpuWakeLock relase timer cancelled");
            }
            catch (Exception e) {
                Logger.error("CpuWakeLock relase timer cancel error: " + e);
            }
            clearTimer();
        }
        else {
            Logger.verbose("CpuWakeLock no relase timer scheduled");
        }
    }
	
    /**
     * Callers hold the object's monitor; this keeps timer and releaseTask both set or both null.
     */
    private void clearTimer() {
        timer = null;
        releaseTask = null;
    }
	
    // Called by the release task; ignores tasks that were replaced or cancelled meanwhile
    synchronized void onTimerFired(TimerTask task) {
        // A task that was cancelled or replaced by a later acquire no longer matches releaseTask,
        // so a stale timer cannot release a lock that a newer timeout still covers.
        if (task == releaseTask) {
            Logger.verbose("CpuWakeLock relase timer launched");
            clearTimer();
            release();
        }
    }

    private void initWakeLock() {
        if (wakeLock == null) {
            Logger.verbose("CpuWakeLock initializing");
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            // Created once and reused by every acquire until release clears it.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Vippie");
        }
    }

    /**
     * Dropping the instance makes the next acquire build a new wake lock; it is kept only if a
     * release call threw while still held.
     */
    private void releaseWakeLockIfUnheld() {
        if (!wakeLock.isHeld()) {
            wakeLock = null;
        }
    }

    public synchronized void release() {
        Logger.verbose("CpuWakeLock: releasing wake lock until ref count is zero");
        if (wakeLock != null) {
            try {
                // A partial wake lock is reference counted by default, so each acquire() adds one
                // hold; looping until unheld drops every hold at once, e.g. three acquire calls
                // need three release calls here.
                while (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                Logger.info("CpuWakeLock: wake lock released");
            }
            catch (Exception e) {
                Logger.error("CpuWakeLock error releasing wake lock: " + e);
            }
            // Runs even after a release error, and the timer is cancelled either way so no later
            // task fires for this lock.
            releaseWakeLockIfUnheld();
            cancelTimer();
        }
        else {
            Logger.verbose("CpuWakeLock: no wake lock");
        }
    }
}
