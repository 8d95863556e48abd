/*
 * Each launch overload builds an intent and hands it to start. start opens the intent in a new
 * task and always reports one result through a CompletionTask broadcast. The result is launched
 * when startActivity succeeds. It is failed when the intent is null, when a secure item meets a
 * locked keyguard, or when no activity matches.
 */
package ocs;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pririra.util.Log;

/**
 * Starts the app or the contact action that a pop-up item names, and reports to the launching
 * party whether it started. A secure item is never started over the lock screen.
 */
public class ActionLauncher {

    public static final String EXTRA_DATA = "data";
    public static final String RESULT_LAUNCHED = "launched";
    public static final String RESULT_FAILED = "failed";

    private final Context context;
    private final Intent launchIntent;
    private final String itemId;

    public ActionLauncher(Context context, Intent launchIntent, String itemId) {
        this.context = context;
        this.launchIntent = launchIntent;
        this.itemId = itemId;
    }

    /**
     * The activity of the package, with data and extra.
     */
    public void launch(String packageName, String activityName, String data, String extra, boolean secure, int flags) {
        // An explicit component. A missing package or activity surfaces as
        // ActivityNotFoundException in start and is reported as failed.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(packageName, activityName);
        start(withData(intent, data, extra), secure, flags);
    }

    /**
     * The package's launch activity, with data and extra.
     */
    public void launch(String packageName, String data, String extra, boolean secure, int flags) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package without a launch intent gives null, and start reports null as failed without
        // touching it.
        start(intent == null ? null : withData(intent, data, extra), secure, flags);
    }

    /**
     * The contact action on the given data, such as a call to a number.
     */
    public void launch(String action, String data, boolean secure, int flags) {
        // The data text is parsed as a URI and becomes the intent's data.
        start(new Intent(action, Uri.parse(data)), secure, flags);
    }

    public void launch(String action, boolean secure, int flags) {
        start(new Intent(action), secure, flags);
    }

    private static Intent withData(Intent intent, String data, String extra) {
        // Empty or null data and extra are left off rather than set as an empty URI or extra.
        if (!StringUtil.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        if (!StringUtil.isEmpty(extra)) {
            intent.putExtra(EXTRA_DATA, extra);
        }
        return intent;
    }

    private void start(Intent intent, boolean secure, int flags) {
        boolean started = false;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A secure item starts only while the keyguard is unlocked; any other item starts
        // regardless of the lock.
        if (intent != null && !(secure && keyguardManager.isKeyguardLocked())) {
            try {
                // The caller's flags are OR-ed onto NEW_TASK, which is needed because context need
                // not be an Activity. Passing 0 still gives a new task.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags));
                started = true;
            } catch (ActivityNotFoundException e) {
                Log.printStackTrace(e);
            }
        }
        // Reached on every path, including a refused or caught start, so the launching party
        // always hears one result.
        StringTable result = new StringTable(context);
        result.setResultCode(started ? RESULT_LAUNCHED : RESULT_FAILED);
        result.setItemId(itemId);
        new CompletionTask(context, result, launchIntent).start();
    }
}
