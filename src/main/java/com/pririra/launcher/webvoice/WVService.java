/*
 * A started service that moves into the foreground on every start command, then passes the intent
 * to a new ServiceController that has this service's callback registered. The notification's title
 * and message come from the intent, then from stored preferences, then from resource strings,
 * moving on whenever either part is empty. From Android O it creates the channels and builds with
 * a channel id. Below O it uses the legacy builder and puts the title in the sub-text on N and
 * later, or in the content title before N. Binding returns no interface, and the other lifecycle
 * overrides only log and call the default.
 */
package com.pririra.launcher.webvoice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pririra.launcher.jsg.JSCallFun;
import com.pririra.util.Log;
import com.pririra.util.ResourceUtil;

import ocs.IntentParams;
import ocs.NotificationChannels;
import ocs.PrefsReader;
import ocs.ServiceCallback;
import ocs.ServiceCallbackImpl;
import ocs.ServiceController;
import ocs.StringTable;
import ocs.StringUtil;

public class WVService extends Service {
    /**
     * Created once per service instance and registered with each new controller that every start
     * command creates.
     */
    private ServiceCallback serviceCallback = new ServiceCallbackImpl(this);


    @Override
    public void onDestroy() {
        Log.d(StringTable.lookup(""), JSCallFun.decodeString(""));
        super.onDestroy();

    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(StringTable.lookup(""), JSCallFun.decodeString(""));
        super.onRebind(intent);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(StringTable.lookup(""), JSCallFun.decodeString(""));

        // The channels must exist before a notification is built with a channel id on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createChannels(this);
            NotificationChannels.createChannel(this, StringTable.lookup(""));

            // foreground service 호출로 상태바표시 설정
            Notification.Builder builder = new Notification.Builder(this, JSCallFun.decodeString(""));
            // VISIBILITY_SECRET keeps the notification off a secure lock screen.
            builder.setVisibility(Notification.VISIBILITY_SECRET);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On S and later this shows the notification at once instead of letting the system
                // delay foreground service notifications.
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }

            IntentParams params = new IntentParams(intent);
            params.parse();
            String title = params.getTitle();
            String message = params.getMessage();
            // Title and message must both be non-empty from one source; if the intent lacks
            // either, both are replaced from preferences, so an intent title is dropped when its
            // message is empty.
            if (StringUtil.isEmpty(title) || StringUtil.isEmpty(message)) {
                PrefsReader reader = new PrefsReader(this);
                title = reader.getTitle();
                message = reader.getMessage();

                // Last fallback: sub-text, content text and expanded text all come from resource
                // strings.
                if (StringUtil.isEmpty(title) || StringUtil.isEmpty(message)) {
                    builder.setSubText(getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString(""))));
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString("")))));
                } else {
                    builder.setSubText(title);
                    // The stored message is wrapped between resource strings with a separator; the
                    // expanded text builds a similar string around it.
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString(""))) + StringTable.lookup("") + message + getResources().getString(ResourceUtil.getIdentifier(this, JSCallFun.decodeString(""), StringTable.lookup(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, JSCallFun.decodeString(""), StringTable.lookup(""))) + JSCallFun.decodeString("") + message + getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString("")))));
                }
            } else {
                builder.setSubText(title);
                builder.setContentText(message);
                builder.setStyle(new Notification.BigTextStyle().bigText(message));
            }

            // A valid small icon is required; a notification without one is rejected when posted.
            builder.setSmallIcon(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString("")));
            builder.setAutoCancel(true);

            // Runs before any controller work. Using the fixed id 3000 means each start command
            // replaces the same notification instead of adding one.
            startForeground(3000, builder.build());
        } else {
            // The legacy constructor takes no channel id, as channels do not exist below O.
            Notification.Builder builder = new Notification.Builder(this);
            builder.setVisibility(Notification.VISIBILITY_SECRET);
            IntentParams params = new IntentParams(intent);
            params.parse();
            String title = params.getTitle();
            String message = params.getMessage();
            if (StringUtil.isEmpty(title) || StringUtil.isEmpty(message)) {
                PrefsReader reader = new PrefsReader(this);
                title = reader.getTitle();
                message = reader.getMessage();
                if (StringUtil.isEmpty(title) || StringUtil.isEmpty(message)) {
                    // On N and later the fallback title goes in the sub-text; below N it becomes
                    // the content title.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString(""))));
                    } else {
                        builder.setContentTitle(getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString(""))));
                    }
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString("")))));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(title);
                    } else {
                        builder.setContentTitle(title);
                    }
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString(""))) + StringTable.lookup("") + message + getResources().getString(ResourceUtil.getIdentifier(this, JSCallFun.decodeString(""), StringTable.lookup(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, JSCallFun.decodeString(""), StringTable.lookup(""))) + JSCallFun.decodeString("") + message + getResources().getString(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString("")))));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setSubText(title);
                } else {
                    builder.setContentTitle(title);
                }
                builder.setContentText(message);
                builder.setStyle(new Notification.BigTextStyle().bigText(message));
            }

            builder.setSmallIcon(ResourceUtil.getIdentifier(this, StringTable.lookup(""), JSCallFun.decodeString("")));
            builder.setAutoCancel(true);

            startForeground(3000, builder.build());
        }
        // A new controller is created for every start command, and the intent is handled only
        // after the service is already in the foreground.
        ServiceController controller = new ServiceController(this);
        controller.register(serviceCallback);
        controller.handle(intent);

        // If the process is killed, the service is not recreated until another explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(StringTable.lookup(""), JSCallFun.decodeString(""));
        super.onTaskRemoved(rootIntent);

    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(StringTable.lookup(""), JSCallFun.decodeString(""));
        return super.onUnbind(intent);

    }

    /**
     * Clients that bind get no IBinder, so the service is driven only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
