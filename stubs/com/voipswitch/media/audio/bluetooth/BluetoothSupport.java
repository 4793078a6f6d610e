/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.media.audio.bluetooth;

import android.bluetooth.BluetoothAdapter;

/**
 * Whether call audio can go to a Bluetooth headset: the device has a Bluetooth adapter.
 */
public final class BluetoothSupport {

    private BluetoothSupport() {
    }

    public static boolean isAvailable() {
        try {
            return BluetoothAdapter.getDefaultAdapter() != null;
        } catch (RuntimeException e) {
            // no Bluetooth service on this device
            return false;
        }
    }
}
