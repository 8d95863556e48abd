/*
 * Holds the open pop-up in one static field shared app-wide. Setting it replaces any earlier
 * pop-up, and null clears it.
 */
package ocs;

import android.app.Activity;

/**
 * The one pop-up that is open.
 */
public class ActivityHolder {

    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        ActivityHolder.activity = activity;
    }
}
