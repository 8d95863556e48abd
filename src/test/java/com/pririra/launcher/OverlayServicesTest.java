/*
 * Runs the overlay services under Robolectric on a paused main looper. Tests start the web voice
 * service, call the page's bridge methods, and idle the looper so the posted messages run, then
 * check window params, loaded pages, started activities and local broadcasts. Other tests cover
 * bridge calls with no overlay, the bar service's notification, and the restore button's tap and
 * drag codes. After each test, Bridge's static controller is cleared so one test's overlay cannot
 * answer another test's calls.
 */
package com.pririra.launcher;

import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pririra.launcher.jsg.JSCallFun;
import com.pririra.launcher.jsg.JSCallFun_NFC;
import com.pririra.launcher.visualars.VARSService;
import com.pririra.launcher.webvoice.WVRestoreLayout;
import com.pririra.launcher.webvoice.WVService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ocs.Bridge;
import ocs.EventType;
import ocs.IntentParser;
import ocs.ServiceController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OverlayServicesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Service service;
    private WebView web;

    @After
    public void noRunningOverlay() {
        // Bridge keeps its controller in a static field, which would otherwise survive into the
        // next test in the same process.
        ReflectionHelpers.setStaticField(Bridge.class, "controller", null);
    }

    private static void idle() {
        // Runs everything queued on the paused main looper; bridge calls only take effect after
        // this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        // Returns the views currently added to the shadow window manager, in the order they were
        // added.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private JSCallFun startWebVoice(String url) {
        service = Robolectric.buildService(WVService.class, new Intent()
                .putExtra(IntentParser.EXTRA_TITLE, "Title").putExtra(IntentParser.EXTRA_MESSAGE, "Message")
                .putExtra(ServiceController.EXTRA_URL, url)).create().startCommand(0, 1).get();
        web = (WebView) windows().get(0);
        // Returns the object registered under JS_INTERFACE, so tests call the same bridge the page
        // would.
        return (JSCallFun) shadowOf(web).getJavascriptInterface(ServiceController.JS_INTERFACE);
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) web.getLayoutParams();
    }

    @Test
    public void webVoiceShowsItsPageAndThePageMovesResizesHidesAndShowsIt() {
        JSCallFun js = startWebVoice("https://a.test/");
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals("Message", shadowOf(n).getContentText().toString());
        assertEquals("https://a.test/", shadowOf(web).getLastLoadedUrl());

        // These three calls only post messages; all of them take effect at the idle below.
        js.adjustViewSize("400");
        js.adjustView(10, 20, "true");
        js.setCaptureOff();
        idle();
        assertEquals(400, params().height);
        assertEquals(10, params().x);
        assertEquals(20, params().y);
        // Capture off sets FLAG_SECURE, and capture on clears it again.
        assertNotEquals(0, params().flags & FLAG_SECURE);
        js.setCaptureOn();
        idle();
        assertEquals(0, params().flags & FLAG_SECURE);

        View.OnTouchListener drag = shadowOf(web).getOnTouchListener();
        // The position call above turned dragging on. The down event records (100,100), and the
        // move to (105,97) shifts x from 10 to 15 and y from 20 to 17.
        drag.onTouch(web, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        drag.onTouch(web, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 105, 97, 0));
        assertEquals(15, params().x);
        assertEquals(17, params().y);

        // The hide request and the visibility query are both queued before any idle.
        js.hideView();
        js.isVisibleWVWebView();
        // the web view leaves the window, then WVRestoreLayout line 88 inflates its hidden layout
        assertThrows(Resources.NotFoundException.class, OverlayServicesTest::idle);
        // The web view has already left the window, even though that idle stopped at the
        // exception.
        assertFalse(windows().contains(web));
        // The second idle runs the queued visibility answer, which reports false while the view is
        // hidden.
        idle();
        assertEquals("onVisibleWVWebView(\"false\")", shadowOf(web).getLastEvaluatedJavascript());

        // Showing with a new page re-adds the view and loads that page.
        js.showView("https://b.test/");
        idle();
        assertTrue(windows().contains(web));
        assertEquals("https://b.test/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePageStartsAppsAndTheBrowserAndAClosingLaunchStopsTheService() {
        JSCallFun js = startWebVoice("https://a.test/");
        var started = shadowOf(RuntimeEnvironment.getApplication());

        // The browser request shows a toast with the URL and starts a VIEW intent for it.
        js.executeBrowser("https://c.test/", "true");
        idle();
        assertEquals("https://c.test/", ShadowToast.getTextOfLatestToast());
        Intent browser = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://c.test/", browser.getDataString());

        // An app that cannot be launched starts nothing, answers onResult with false and leaves
        // the overlay in place.
        js.executeApplication("no.such.app", "", "key", "true");
        idle();
        assertNull(started.getNextStartedActivity());
        assertEquals("onResult(\"false\")", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(windows().contains(web));

        // A launchable app is started with its component and the key under Bridge.EXTRA_KEY. This
        // launch then closes the overlay, which empties the window list, stops the service and
        // clears Bridge's handler.
        js.executeApplication("other.app", "other.app.Main", "key", "true");
        Intent launched = started.getNextStartedActivity();
        assertEquals("other.app.Main", launched.getComponent().getClassName());
        assertEquals("key", launched.getStringExtra(Bridge.EXTRA_KEY));
        idle();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(Bridge.getHandler());
    }

    @Test
    public void withNoWebOverlayThePageChangesNothing() {
        // This bridge is built directly and no controller is attached, so each call finds no
        // overlay.
        JSCallFun js = new JSCallFun(app);
        js.showView("https://a.test/");
        js.hideView();
        js.executeApplication("other.app", "other.app.Main", "key", "true");
        js.executeBrowser("https://c.test/", "false");
        js.checkNFC("data");
        js.disableView();
        idle();
        assertTrue(windows().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // None of the calls started an activity, added a window or sent a broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void nfcRequestsReachTheAppsLocalReceivers() {
        List<Intent> got = new ArrayList<>();
        IntentFilter actions = new IntentFilter(""); // JSCallFun_NFC's hidden action
        // The receiver listens for both actions, so all three requests below are counted.
        actions.addAction(Bridge.ACTION_NFC);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, actions);

        JSCallFun js = startWebVoice("https://a.test/");
        JSCallFun_NFC nfc = (JSCallFun_NFC) shadowOf(web).getJavascriptInterface(ServiceController.JS_NFC_INTERFACE);
        // Three requests arrive in order: the vibration end, the NFC check with its data, and
        // finishNFC from the main bridge.
        nfc.endVibrator();
        nfc.checkNFC("data");
        js.finishNFC("7", "tag");
        idle();
        assertEquals(3, got.size());
        // The event's ordinal and its data go under one hidden key: the data, when there is one, wins.
        assertEquals(EventType.END_VIBRATOR.ordinal(), got.get(0).getIntExtra("", -1));
        assertEquals("data", got.get(1).getStringExtra(""));
        // The finish request names itself under EXTRA_REQUEST and carries its data under
        // EXTRA_DATA.
        assertEquals("finishNFC", got.get(2).getStringExtra(Bridge.EXTRA_REQUEST));
        assertEquals("tag", got.get(2).getStringExtra(Bridge.EXTRA_DATA));
    }

    @Test
    public void visualArsPostsItsNotificationThenStopsAtTheBarsHiddenWindowService() {
        var controller = Robolectric.buildService(VARSService.class, new Intent()
                .putExtra(IntentParser.EXTRA_TITLE, "Title").putExtra(IntentParser.EXTRA_MESSAGE, "Message")).create();
        // VARSTopLayout line 52: the window manager it asks for by a hidden name is null
        assertThrows(NullPointerException.class, () -> controller.startCommand(0, 1));
        // The foreground notification was posted before the exception, so its title and message
        // can still be checked.
        Notification n = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals("Message", shadowOf(n).getBigText().toString());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void theRestoreButtonRestoresOnATapAndOnlyMovesOnADrag() {
        List<Integer> events = new ArrayList<>();
        // Records only the message codes, in arrival order.
        Handler record = new Handler(Looper.getMainLooper(), msg -> events.add(msg.what));
        // with no handler the layout skips initViews and its hidden layouts; the button is set up as initViews does
        WVRestoreLayout layout = new WVRestoreLayout(app, null);
        Button retry = new Button(app);
        retry.setOnClickListener(layout);
        retry.setOnTouchListener(layout);
        // Reflection fills in the button and handler fields that the layout's own setup would
        // assign.
        ReflectionHelpers.setField(layout, "retryButton", retry);
        ReflectionHelpers.setField(layout, "eventHandler", record);
        layout.setRestoreHandler(record);
        layout.addView(retry, new FrameLayout.LayoutParams(-1, -1));
        // Attaching the layout to an activity lays it out, so touch events reach the button.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
        idle();

        retry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        retry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        // A tap without movement sends the drop code and then the restore code, matching
        // ServiceController's MSG_RESTORE_DROPPED and MSG_RESTORE.
        assertEquals(Arrays.asList(2001, 1002), events);

        events.clear();
        retry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        retry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 200, 0));
        retry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 200, 0));
        idle();
        // A drag sends a move and a drop but no restore, and leaves the button unpressed.
        assertEquals(Arrays.asList(2002, 2001), events);
        assertFalse(retry.isPressed());
    }
}
