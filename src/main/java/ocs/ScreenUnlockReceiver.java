/*
 * A one-shot broadcast receiver: on unlock it unregisters itself, starts the pop-up's service,
 * runs the optional follow-up, and then finishes the pop-up.
 */
package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPEServicePopUp;

/**
 * Waits for the user to unlock the screen after a CallQuest pop-up's confirm: then launches the
 * pop-up's service, runs the given follow-up if any, and closes the pop-up.
 */
public class ScreenUnlockReceiver extends BroadcastReceiver {

    private final IPEServicePopUp popUp;
    private final Runnable after;

    public ScreenUnlockReceiver(IPEServicePopUp popUp, Runnable after) {
        this.popUp = popUp;
        this.after = after;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering first means later unlock broadcasts do not start the service again, as
        // long as the pop-up's stored receiver is this one.
        popUp.unregisterReceiver(IPEServicePopUp.getScreenUnlockReceiver(popUp));
        IPEServicePopUp.launchServiceFromOutside(popUp);
        if (after != null) {
            after.run();
        }
        // Finishing comes last, so the follow-up still runs while the pop-up exists.
        popUp.finish();
    }
}
