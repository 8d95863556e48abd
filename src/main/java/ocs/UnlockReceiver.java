/*
 * A one-shot broadcast receiver: on unlock it unregisters itself, triggers the pop-up's launch,
 * runs the optional follow-up, and then finishes the pop-up.
 */
package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.launcher.fcc.FCCServicePopUp;

/**
 * Waits for the user to unlock the screen after an FCC pop-up's confirm: then launches the
 * pop-up's action, runs the given follow-up if any, and closes the pop-up.
 */
public class UnlockReceiver extends BroadcastReceiver {

    private final FCCServicePopUp popUp;
    private final Runnable after;

    public UnlockReceiver(FCCServicePopUp popUp, Runnable after) {
        this.popUp = popUp;
        this.after = after;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Removing the receiver before launching means a repeated unlock does not launch twice, as
        // long as getUnlockReceiver returns this instance.
        popUp.unregisterReceiver(FCCServicePopUp.getUnlockReceiver(popUp));
        FCCServicePopUp.triggerLaunch(popUp);
        if (after != null) {
            after.run();
        }
        // Finishing comes last, so the follow-up runs while the pop-up still exists.
        popUp.finish();
    }
}
