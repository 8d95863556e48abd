/*
 * Reports a pop-up result as a broadcast limited to this app's package, carrying the result, the
 * reason and the payload id. The payload overload only extracts the id and passes null when the
 * payload is null.
 */
package util;

import android.content.Context;
import android.content.Intent;

import model.CallQuestPayloadData;

/**
 * Reports a CallQuest pop-up's result to the app's CallQuest service, off the main thread: a
 * broadcast inside the app with the result, its reason and the push's id.
 */
public class FeedbackSender {

    public static final String ACTION_FEEDBACK = "com.pririra.service.callquest.FEEDBACK";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_PAYLOAD_ID = "payloadId";

    public static void sendFeedback(Context context, String result, String reason, CallQuestPayloadData payload) {
        sendFeedback(context, result, reason, payload == null ? null : payload.getPayloadId());
    }

    public static void sendFeedback(Context context, String result, String reason, String payloadId) {
        // The application context is used so the background thread does not hold on to an activity
        // or other short-lived caller.
        final Context app = context.getApplicationContext();
        final Intent feedback = new Intent(ACTION_FEEDBACK)
                .setPackage(app.getPackageName())
                .putExtra(EXTRA_RESULT, result)
                .putExtra(EXTRA_REASON, reason)
                .putExtra(EXTRA_PAYLOAD_ID, payloadId);
        // Each broadcast goes out on its own new thread, so the method returns at once and
        // separate calls may be delivered in either order.
        new Thread(() -> app.sendBroadcast(feedback)).start();
    }
}
