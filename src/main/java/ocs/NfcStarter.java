/*
 * Builds a startNFC request carrying its five options as extras and sends it through Bridge, so
 * nothing is sent while no overlay is attached.
 */
package ocs;

import android.content.Intent;

/**
 * Passes a web page's request to start NFC on to the app, as Bridge passes its NFC requests.
 */
public class NfcStarter {

    public static void start(boolean timeout, boolean skip, String phone, String durationSec, String wifiSSID) {
        Bridge.sendNfc(Bridge.nfcRequest("startNFC")
                .putExtra("timeout", timeout)
                .putExtra("skip", skip)
                .putExtra("phone", phone)
                .putExtra("durationSec", durationSec)
                .putExtra("wifiSSID", wifiSSID));
    }
}
