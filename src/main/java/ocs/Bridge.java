/*
 * Keeps the running ServiceController in one volatile static field and routes the page's calls to
 * it. Answers go back through answer, close and visibility work goes through its Handler, app and
 * browser starts use its Context, and NFC requests leave as local broadcasts. attach replaces any
 * earlier controller. detach clears the field only when the closing controller is still the
 * attached one.
 */
package ocs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pririra.util.Log;

/**
 * JSCallFun's way to the running web overlay: its handler, and the calls that answer the page or
 * act for it. While no web overlay runs there is no handler, and every call does nothing.
 *
 * <p>The page hears its answers through its functions onSupportWVWebViewCheckStatus(status),
 * onVisibleWVWebView(visible) and onResult(result). NFC requests go to the app as local
 * broadcasts of ACTION_NFC, the request named in EXTRA_REQUEST.
 */
public class Bridge {

    public static final String ACTION_NFC = "com.pririra.launcher.action.NFC";
    public static final String EXTRA_REQUEST = "request";
    public static final String EXTRA_CHANNEL_ID = "channelID";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_KEY = "extraKey";

    /**
     * volatile, so a controller attached on one thread is seen by calls made on another.
     */
    private static volatile ServiceController controller;

    static void attach(ServiceController running) {
        controller = running;
    }

    static void detach(ServiceController closed) {
        // The identity check keeps a late detach by an old overlay from clearing a newer one that
        // attached since.
        if (controller == closed) {
            controller = null;
        }
    }

    public static Handler getHandler() {
        return controller == null ? null : controller.getHandler();
    }

    public static void supportWvCheck() {
        if (controller != null) {
            // Always answers true.
            controller.answer("onSupportWVWebViewCheckStatus", Boolean.toString(true));
        }
    }

    /**
     * Answers on the overlay's thread, after the page's earlier calls have taken effect.
     */
    public static void isWvVisible() {
        // Copied to a local, so the posted lambda uses this controller even if another attaches
        // before the post runs.
        ServiceController running = controller;
        if (running != null) {
            running.getHandler().post(() -> running.answer("onVisibleWVWebView", Boolean.toString(running.isWebVisible())));
        }
    }

    public static void sendResult(String result) {
        if (controller != null) {
            controller.answer("onResult", result);
        }
    }

    public static void disableView() {
        Handler handler = getHandler();
        if (handler != null) {
            // Closing goes through the handler as MSG_CLOSE, so it runs on the overlay's thread
            // after the messages already queued.
            handler.sendMessage(Message.obtain(handler, ServiceController.MSG_CLOSE));
        }
    }

    /**
     * Starts the package's activity, or its launch activity when none is named, with the extra
     * key; answers whether it started.
     */
    public static boolean launchApplication(String packageName, String activityName, String extraKey) {
        if (controller == null) {
            return false;
        }
        Context context = controller.getContext();
        // An empty activity name picks the package's launch activity. A named component that does
        // not exist throws ActivityNotFoundException, which is answered as false.
        Intent intent = StringUtil.isEmpty(activityName)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent(Intent.ACTION_MAIN).setClassName(packageName, activityName);
        // getLaunchIntentForPackage gives null for a package without a launch activity.
        if (intent == null) {
            return false;
        }
        try {
            context.startActivity(intent.putExtra(EXTRA_KEY, extraKey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            Log.printStackTrace(e);
            return false;
        }
    }

    /**
     * Opens the URL in the browser, first showing it to the user when asked.
     */
    public static void openBrowser(String url, boolean showAlert) {
        if (controller == null) {
            return;
        }
        Context context = controller.getContext();
        // Posted to the overlay's handler, so the Toast is made on that handler's Looper thread.
        controller.getHandler().post(() -> {
            if (showAlert) {
                Toast.makeText(context, url, Toast.LENGTH_LONG).show();
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
    }

    public static void checkNfc(String data) {
        // Each NFC call builds the same ACTION_NFC intent and differs only in request name and
        // extras; for example, finishNfc sends finishNFC with channelID and data.
        sendNfc(nfcRequest("checkNFC").putExtra(EXTRA_DATA, data));
    }

    public static void cancelNfc(String channelID) {
        sendNfc(nfcRequest("cancelNFC").putExtra(EXTRA_CHANNEL_ID, channelID));
    }

    public static void finishNfc(String channelID, String data) {
        sendNfc(nfcRequest("finishNFC").putExtra(EXTRA_CHANNEL_ID, channelID).putExtra(EXTRA_DATA, data));
    }

    /**
     * Package-private so NfcStarter sends its request through the same path.
     */
    static Intent nfcRequest(String request) {
        return new Intent(ACTION_NFC).putExtra(EXTRA_REQUEST, request);
    }

    static void sendNfc(Intent request) {
        if (controller != null) {
            // A local broadcast reaches only receivers in this app's process, and nothing is sent
            // while no overlay is attached.
            LocalBroadcastManager.getInstance(controller.getContext()).sendBroadcast(request);
        }
    }
}
