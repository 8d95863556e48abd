/*
 * Creates notification channels at low importance, each named with the app's label; createChannels
 * makes only the default channel.
 */
package ocs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The channels of the services' foreground notifications, named after the app.
 */
public class NotificationChannels {

    public static final String DEFAULT_CHANNEL_ID = "default";

    public static void createChannels(Context context) {
        createChannel(context, DEFAULT_CHANNEL_ID);
    }

    public static void createChannel(Context context, String id) {
        NotificationChannel channel = new NotificationChannel(id,
                context.getApplicationInfo().loadLabel(context.getPackageManager()),
                NotificationManager.IMPORTANCE_LOW);
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every start. NotificationChannel needs Android 8.0 (API 26) or later.
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
