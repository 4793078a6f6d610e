/*
 * Receives the scheduler's alarm broadcast and forwards its force_unregister extra, false when
 * absent, to RegistrationScheduler.notifyListener. It also registers and unregisters the
 * scheduler's receiver field against the scheduler's context.
 */
package com.calrero.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.voipswitch.util.Logger;

class RegistrationReceiver extends BroadcastReceiver
{
    final RegistrationScheduler scheduler;

    RegistrationReceiver(RegistrationScheduler scheduler) { this.scheduler = scheduler; }

    final void registerReceiver()
    {
        try
        {
            IntentFilter registrationFilter = new IntentFilter(RegistrationScheduler.REGISTRATION_ALARM_ACTION);
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
            // from other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= 33)
                this.scheduler.context.registerReceiver(this.scheduler.receiver, registrationFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                this.scheduler.context.registerReceiver(this.scheduler.receiver, registrationFilter);
        } catch (Exception ex) {
            Logger.error("RegistrationScheduler registering receiver error: " + ex);
        }
    }

    final void unregisterReceiver()
    {
        try
        {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // That error, like a registration error, is logged and ignored.
            this.scheduler.context.unregisterReceiver(this.scheduler.receiver);
        } catch (Exception ex) {
            Logger.error("RegistrationScheduler unregistering receiver error: " + ex);
        }
    }

    public void onReceive(Context context, Intent intent)
    {
        boolean forceUnregister = intent.getBooleanExtra("force_unregister", false);

        this.scheduler.notifyListener(forceUnregister);
    }
}
