/*
 * Exercises IPEServicePopUp in Robolectric with a CallQuestServiceData and a payload injected by
 * reflection. It covers the server lookup, home-key events, the unlock launch and the fallbacks in
 * ServiceLauncher. Every path that closes the pop-up or launches something broadcasts feedback
 * from another thread. Tests therefore call awaitFeedback, which also checks that the last
 * broadcast is feedback for payload "push9".
 */
package com.pririra.service.callquest.infopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;

import com.pririra.launcher.LauncherServiceType;
import com.pririra.launcher.data.LauncherServiceConfigData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launch.ServiceLauncher;
import model.CallQuestPayloadData;
import model.CallQuestServiceData;
import ocs.HomeKeyReceiver;
import ocs.ScreenUnlockReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import util.FeedbackSender;
import util.PopupEventListener;

@RunWith(RobolectricTestRunner.class)
public class IPEServicePopUpTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Payload whose id "push9" every feedback broadcast must carry.
     */
    private final CallQuestPayloadData push = new CallQuestPayloadData("push9");
    private IPEServicePopUp popUp;

    @Before
    public void setUp() {
        popUp = Robolectric.buildActivity(IPEServicePopUp.class).get();
        // Built through the Parcelable CREATOR from a fresh Parcel; every field the tests need is
        // then overwritten below.
        CallQuestServiceData service = CallQuestServiceData.CREATOR.createFromParcel(Parcel.obtain());
        // Name and value pairs: appID and appMainActivity form the component started on unlock,
        // appParam and etcOrder become its extras, and serviceClass returns as the feedback
        // reason.
        String[] fields = {"serviceClass", "cq.shop", "serviceType", "", "appID", "com.shop",
                "appMainActivity", "com.shop.Main", "appParam", "p=1", "etcOrder", "e1"};
        for (int i = 0; i < fields.length; i += 2) {
            ReflectionHelpers.setField(service, fields[i], fields[i + 1]);
        }
        ReflectionHelpers.setField(popUp, "serviceData", service);
        ReflectionHelpers.setField(popUp, "payloadData", push);
    }

    /** FeedbackSender reports from its own thread. */
    private Intent awaitFeedback(int count) throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(app).getBroadcastIntents().size() < count; i++) {
            Thread.sleep(10);
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(count, sent.size());
        // Only the last broadcast is checked, so with count 2 the second feedback is returned.
        Intent feedback = sent.get(count - 1);
        assertEquals(FeedbackSender.ACTION_FEEDBACK, feedback.getAction());
        assertEquals("push9", feedback.getStringExtra(FeedbackSender.EXTRA_PAYLOAD_ID));
        return feedback;
    }

    @Test
    public void getConnectServerReadsTheSavedApiDataForTheServiceType() {
        assertEquals("", popUp.getConnectServer(LauncherServiceType.CALLQUEST));
        // The URL is taken from the server element whose type attribute matches the requested
        // service type; FCC has no such element and gets an empty string.
        app.getSharedPreferences(LauncherServiceConfigData.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(LauncherServiceConfigData.KEY_CALLQUEST_API_DATA,
                        "<api><server type=\"CALLQUEST\" url=\"https://cq.example/api\"/></api>").commit();
        assertEquals("https://cq.example/api", popUp.getConnectServer(LauncherServiceType.CALLQUEST));
        assertEquals("", popUp.getConnectServer(LauncherServiceType.FCC));
    }

    @Test
    public void homeAndRecentsReachTheListenerAndHomeSendsFeedbackAndCloses() throws Exception {
        List<String> calls = new ArrayList<>();
        ReflectionHelpers.setField(popUp, "popupListener", new PopupEventListener() {
            public void onHomePressed() { calls.add("home"); }
            public void onHomeLongPressed() { calls.add("long"); }
        });
        HomeKeyReceiver receiver = new HomeKeyReceiver(popUp);
        // homekey reaches onHomePressed and recentapps onHomeLongPressed; lock reaches neither.
        for (String reason : new String[] {"homekey", "recentapps", "lock"}) {
            receiver.onReceive(app, new Intent().putExtra("reason", reason));
        }
        assertEquals(Arrays.asList("home", "long"), calls);

        // With the pop-up as its own listener, home finishes it and sends feedback with an empty
        // result.
        ReflectionHelpers.setField(popUp, "popupListener", popUp);
        receiver.onReceive(app, new Intent().putExtra("reason", "homekey"));
        assertTrue(popUp.isFinishing());
        assertEquals("", awaitFeedback(1).getStringExtra(FeedbackSender.EXTRA_RESULT));
    }

    @Test
    public void unlockOpensTheServicesAppThenClosesThePopUp() throws Exception {
        ScreenUnlockReceiver receiver = new ScreenUnlockReceiver(popUp, null);
        ReflectionHelpers.setField(popUp, "screenUnlockReceiver", receiver);
        popUp.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT), Context.RECEIVER_EXPORTED);

        receiver.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));

        // started although the package manager does not show it, as Android 11 hides other apps
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.shop", "com.shop.Main"), started.getComponent());
        assertEquals("p=1", started.getStringExtra(ServiceLauncher.EXTRA_PARAM));
        assertEquals("e1", started.getStringExtra(ServiceLauncher.EXTRA_ETC_ORDER));
        // The default true lets this pass only if the extra was put explicitly as false.
        assertFalse(started.getBooleanExtra(ServiceLauncher.EXTRA_CALL_ENDED, true));
        assertTrue(popUp.isFinishing());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
        Intent feedback = awaitFeedback(1);
        assertEquals(ServiceLauncher.RESULT_LAUNCHED, feedback.getStringExtra(FeedbackSender.EXTRA_RESULT));
        assertEquals("cq.shop", feedback.getStringExtra(FeedbackSender.EXTRA_REASON));
    }

    @Test
    public void aMissingAppOpensItsDownloadPageAndAnUnopenablePageReportsFailure() throws Exception {
        // Makes startActivity throw for intents that no registered activity resolves, so
        // unresolvable launches fail here.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // The third argument becomes the feedback reason, matching serviceClass.
        ServiceLauncher launcher = new ServiceLauncher(popUp, push, "cq.shop");

        // com.shop is not registered, so the https download page is opened instead, resolved by
        // the browser filter above.
        launcher.viewApplication("com.shop", "com.shop.Main", null, "https://store.example/shop", true, null);
        assertEquals("https://store.example/shop", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(ServiceLauncher.RESULT_LAUNCHED, awaitFeedback(1).getStringExtra(FeedbackSender.EXTRA_RESULT));

        // The browser filter accepts only https, so the ftp page resolves to nothing and the
        // second feedback reports failure.
        launcher.viewBrowser("ftp://files.example", false, null);
        assertEquals(ServiceLauncher.RESULT_FAILED, awaitFeedback(2).getStringExtra(FeedbackSender.EXTRA_RESULT));
    }
}
