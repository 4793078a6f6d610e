/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.jni;

import android.content.Context;

import com.voipswitch.util.Logger;

/**
 * The SIP/media engine has no native library in this build, so nothing is loaded; the call only
 * records that in the log.
 */
public final class NativeLibrariesLoader {

    private NativeLibrariesLoader() {
    }

    public static void loadLibraries(Context context) {
        Logger.info("NativeLibrariesLoader: no native library in this build, none loaded");
    }
}
