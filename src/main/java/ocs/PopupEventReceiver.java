/*
 * Reads the reason extra of each broadcast: home calls onSkip and recents calls
 * onAlternateDismiss. A missing reason, any other reason, or a pop-up with no active callback is
 * ignored.
 */
package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.launcher.fcc.FCCServicePopUp;

/**
 * Hears the system dialogs close while an FCC pop-up shows: the home key skips the pop-up, the
 * recent apps key dismisses it.
 */
public class PopupEventReceiver extends BroadcastReceiver {

    /**
     * Package-private, so HomeKeyReceiver reads the same extra key and reason values.
     */
    static final String EXTRA_REASON = "reason";
    static final String REASON_HOME = "homekey";
    static final String REASON_RECENTS = "recentapps";

    private final FCCServicePopUp popUp;

    public PopupEventReceiver(FCCServicePopUp popUp) {
        this.popUp = popUp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up on each broadcast, so a callback cleared after the pop-up closes stops further
        // calls.
        PopupCallback callback = FCCServicePopUp.getActiveCallback(popUp);
        String reason = intent.getStringExtra(EXTRA_REASON);
        if (callback == null || reason == null) {
            return;
        }
        if (reason.equals(REASON_HOME)) {
            callback.onSkip();
        } else if (reason.equals(REASON_RECENTS)) {
            callback.onAlternateDismiss();
        }
    }
}
