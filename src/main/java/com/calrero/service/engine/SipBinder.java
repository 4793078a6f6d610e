package com.calrero.service.engine;

import android.os.Binder;

/**
 * Local binder that SipService returns from onBind; clients in the app's process talk to the
 * engine through the static com.calrero.service.sip.SipEngine, so it carries no calls.
 */
public class SipBinder extends Binder {
}
