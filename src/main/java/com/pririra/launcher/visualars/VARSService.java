/*
 * Runs as a foreground service that shows a notification and then hands the start intent to a
 * ServiceController. onStartCommand chooses the notification text from three sources in order.
 * First come the title and message parsed from the intent, if both are present. Next come the
 * default title and text from PrefsReader, if both are present. Last come resource strings. On API
 * 26 and above the notification is posted through a notification channel created first. On older
 * versions a builder without a channel is used, and below API 24 the title goes into the content
 * title instead of the sub-text. The service cannot be bound.
 */
package com.pririra.launcher.visualars;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pririra.launcher.jsg.JSCallFun_NFC;
import com.pririra.util.Log;
import com.pririra.util.ResourceUtil;

import ocs.DefaultServiceCallback;
import ocs.IntentParser;
import ocs.NotificationChannels;
import ocs.NotificationStrings;
import ocs.PrefsReader;
import ocs.ServiceCallback;
import ocs.ServiceController;
import ocs.StringUtil;

public class VARSService extends Service {

    /**
     * One callback is created with the service instance and reused for each start; each
     * onStartCommand passes it to a new ServiceController.
     */
    private ServiceCallback callback = new DefaultServiceCallback(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString(""));

        Notification.Builder builder;

        //--------------------------------------------------------------------------------------------------
        // 버전에 따른 알림창 설정
        //--------------------------------------------------------------------------------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //--------------------------------------------------------------------------------------------------
            // 새로운 알림 채널 생성
            NotificationChannels.createChannels(this);
            // The channel has to exist before a notification built for it is posted on API 26 and
            // above, which is why it is created ahead of the builder.
            NotificationChannels.createChannel(this, NotificationStrings.decodeString(""));
            //--------------------------------------------------------------------------------------------------

            builder = new Notification.Builder(this, JSCallFun_NFC.decodeString(""));
            // VISIBILITY_SECRET keeps this notification off a secure lock screen.
            builder.setVisibility(Notification.VISIBILITY_SECRET);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 and above, FOREGROUND_SERVICE_IMMEDIATE asks the system to show the
                // notification at once instead of applying its usual delay for foreground service
                // notifications.
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }

            IntentParser intentParser = new IntentParser(intent);
            intentParser.parse();

            final String title = intentParser.getTitle();
            final String message = intentParser.getMessage();

            // The intent values are used only when both the title and the message are non-empty.
            // If either one is missing, both are replaced by the stored defaults.
            if (StringUtil.isEmpty(title) || StringUtil.isEmpty(message)) {
                PrefsReader prefsReader = new PrefsReader(this);

                String defaultTitle = prefsReader.getDefaultTitle();
                String defaultText = prefsReader.getDefaultText();

                if (!StringUtil.isEmpty(defaultTitle) && !StringUtil.isEmpty(defaultText)) {
                    builder.setSubText(defaultTitle);
                    // The content text joins four parts in order: a resource string, a separator
                    // string, the stored default text and a second resource string.
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString(""))) + NotificationStrings.decodeString("") + defaultText + getResources().getString(ResourceUtil.getIdentifier(this, JSCallFun_NFC.decodeString(""), NotificationStrings.decodeString(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, JSCallFun_NFC.decodeString(""), NotificationStrings.decodeString(""))) + JSCallFun_NFC.decodeString("") + defaultText + getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString("")))));
                } else {
                    // Last fallback. Sub-text, content text and expanded text all come from string
                    // resources when the stored defaults are incomplete too.
                    builder.setSubText(getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString(""))));
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString("")))));
                }
            } else {
                builder.setSubText(title);
                builder.setContentText(message);
                // BigTextStyle repeats the message so the full text shows when the notification is
                // expanded, instead of one truncated line.
                builder.setStyle(new Notification.BigTextStyle().bigText(message));
            }
            builder.setSmallIcon(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString("")));
            builder.setAutoCancel(true);
            // The notification id 2000 is the same in both branches, so each new start replaces
            // the same foreground notification rather than adding another.
            startForeground(2000, builder.build());
        } else {
            // Before API 26, notifications have no channel, so the builder is created from the
            // context alone.
            builder = new Notification.Builder(this);
            builder.setVisibility(Notification.VISIBILITY_SECRET);

            IntentParser intentParser = new IntentParser(intent);
            intentParser.parse();

            final String title = intentParser.getTitle();
            final String message = intentParser.getMessage();

            if (StringUtil.isEmpty(title) || StringUtil.isEmpty(message)) {
                PrefsReader prefsReader = new PrefsReader(this);

                String defaultTitle = prefsReader.getDefaultTitle();
                String defaultText = prefsReader.getDefaultText();

                if (!StringUtil.isEmpty(defaultTitle) && !StringUtil.isEmpty(defaultText)) {
                    // Sub-text needs API 24. Below that the title goes into the content title
                    // slot.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(defaultTitle);
                    } else {
                        builder.setContentTitle(defaultTitle);
                    }
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString(""))) + NotificationStrings.decodeString("") + defaultText + getResources().getString(ResourceUtil.getIdentifier(this, JSCallFun_NFC.decodeString(""), NotificationStrings.decodeString(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, JSCallFun_NFC.decodeString(""), NotificationStrings.decodeString(""))) + JSCallFun_NFC.decodeString("") + defaultText + getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString("")))));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString(""))));
                    } else {
                        builder.setContentTitle(getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString(""))));
                    }
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString("")))));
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
            builder.setSmallIcon(ResourceUtil.getIdentifier(this, NotificationStrings.decodeString(""), JSCallFun_NFC.decodeString("")));
            builder.setAutoCancel(true);
            startForeground(2000, builder.build());
        }

        //----------------------------------------------------------------------------------------------------
        ServiceController serviceController = new ServiceController(this);
        serviceController.process(callback);
        serviceController.process(intent);

        // START_NOT_STICKY means the system does not recreate the service after killing its
        // process until it is started explicitly again.
        return START_NOT_STICKY;
    }
}
