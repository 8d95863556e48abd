/*
 * Builds the intent for an app or browser page, adds the call-ended flag and the extra order, and
 * starts it in a new task. An app that cannot be started falls back to its download page in the
 * browser. A failed app start sends no feedback of its own, so each call sends one feedback:
 * launched when any start succeeds, and failed only when the browser start also fails.
 */
package launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import model.CallQuestPayloadData;

import util.AppLog;
import util.FeedbackSender;
import util.StringUtil;

/**
 * Opens a CallQuest service, an app or a browser page, and reports in the push's feedback whether
 * it opened. The started intent carries the app's parameter, the service's extra order and
 * whether the call has ended.
 */
public class ServiceLauncher {

    public static final String EXTRA_PARAM = "param";
    public static final String EXTRA_ETC_ORDER = "etcOrder";
    public static final String EXTRA_CALL_ENDED = "callEnded";
    public static final String RESULT_LAUNCHED = "launched";
    public static final String RESULT_FAILED = "failed";

    private final Context context;
    private final CallQuestPayloadData payload;
    private final String serviceClass;

    public ServiceLauncher(Context context, CallQuestPayloadData payload, String serviceClass) {
        this.context = context;
        this.payload = payload;
        this.serviceClass = serviceClass;
    }

    /**
     * The app's activity; when the app is not installed, its download page. Android 11's package
     * visibility hides other apps from the package manager, so the activity is started directly.
     */
    public void viewApplication(String appId, String activity, String param, String download, boolean callEnded, String etcOrder) {
        // An explicit component intent. When the app is not installed, startActivity throws
        // ActivityNotFoundException, start returns false and openApp moves on to the download
        // page.
        openApp(new Intent(Intent.ACTION_MAIN).setClassName(appId, activity), param, download, callEnded, etcOrder);
    }

    /**
     * The app's launch activity; when the app is not installed, its download page.
     */
    public void viewApplication(String appId, String param, String download, boolean callEnded, String etcOrder) {
        // getLaunchIntentForPackage returns null when the package has no launch activity; openApp
        // then goes straight to the download page.
        openApp(context.getPackageManager().getLaunchIntentForPackage(appId), param, download, callEnded, etcOrder);
    }

    public void viewBrowser(String url, boolean callEnded, String etcOrder) {
        // This is the last step of every path, so it is the only start that reports failure.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), callEnded, etcOrder, true);
    }

    private void openApp(Intent intent, String param, String download, boolean callEnded, String etcOrder) {
        // The null check keeps putExtra off a missing intent. A blank param is left out
        // altogether.
        if (intent != null && !StringUtil.isBlank(param)) {
            intent.putExtra(EXTRA_PARAM, param);
        }
        // Short-circuit: a null intent never reaches start, so the browser fallback sends the only
        // feedback.
        if (intent == null || !start(intent, callEnded, etcOrder, false)) {
            viewBrowser(download, callEnded, etcOrder);
        }
    }

    /**
     * Starts the intent and reports whether it started; a failure is reported only when nothing
     * else is tried after it.
     */
    private boolean start(Intent intent, boolean callEnded, String etcOrder, boolean reportFailure) {
        try {
            // The same extras go on the app intent and the browser intent. FLAG_ACTIVITY_NEW_TASK
            // is needed because context need not be an Activity.
            context.startActivity(intent
                    .putExtra(EXTRA_CALL_ENDED, callEnded)
                    .putExtra(EXTRA_ETC_ORDER, etcOrder)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            AppLog.printStackTrace(e);
            if (reportFailure) {
                FeedbackSender.sendFeedback(context, RESULT_FAILED, serviceClass, payload);
            }
            return false;
        }
        // Reached only when startActivity returned without throwing.
        FeedbackSender.sendFeedback(context, RESULT_LAUNCHED, serviceClass, payload);
        return true;
    }
}
