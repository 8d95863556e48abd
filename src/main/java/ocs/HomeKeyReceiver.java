/*
 * Reads the reason extra of each broadcast and forwards home as onHomePressed and recents as
 * onHomeLongPressed. A missing reason, any other reason, or a pop-up with no listener is ignored.
 * The reason keys are shared with PopupEventReceiver.
 */
package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPEServicePopUp;

import util.PopupEventListener;

/**
 * Hears the system dialogs close while a CallQuest pop-up shows: the home key, and the recent
 * apps key that a long press of home opens.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    private final IPEServicePopUp popUp;

    public HomeKeyReceiver(IPEServicePopUp popUp) {
        this.popUp = popUp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up on each broadcast rather than at construction, so a listener set or cleared
        // later is honoured.
        PopupEventListener listener = IPEServicePopUp.getListener(popUp);
        String reason = intent.getStringExtra(PopupEventReceiver.EXTRA_REASON);
        if (listener == null || reason == null) {
            return;
        }
        if (reason.equals(PopupEventReceiver.REASON_HOME)) {
            listener.onHomePressed();
        } else if (reason.equals(PopupEventReceiver.REASON_RECENTS)) {
            listener.onHomeLongPressed();
        }
    }
}
