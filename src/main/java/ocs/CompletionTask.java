/*
 * A thread that broadcasts one result once it is started. Its fields are fixed at construction,
 * and run does nothing when launchIntent is null.
 */
package ocs;

import android.content.Context;
import android.content.Intent;

/**
 * Reports a pop-up's result off the main thread: the launching party's reply intent is broadcast
 * with the result code and the item id. Without a reply intent there is no one to report to.
 */
public class CompletionTask extends Thread {

    private final Context context;
    private final StringTable result;
    private final Intent launchIntent;

    public CompletionTask(Context context, StringTable result, Intent launchIntent) {
        // The application context is kept, so the thread holds no reference to a pop-up Activity
        // that may close before run.
        this.context = context.getApplicationContext();
        this.result = result;
        this.launchIntent = launchIntent;
    }

    @Override
    public void run() {
        if (launchIntent != null) {
            // toReply builds the broadcast from the launching party's intent.
            context.sendBroadcast(result.toReply(launchIntent));
        }
    }
}
