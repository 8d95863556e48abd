package tracking.agent.view.callback;

import android.view.View;

/**
 * Stand-in for an app-monitoring agent's click hooks: enter and exit record nothing.
 */
public class ClickTracker {

    public static void onClick_enter(View view) {
    }

    public static void onClick_exit() {
    }
}
