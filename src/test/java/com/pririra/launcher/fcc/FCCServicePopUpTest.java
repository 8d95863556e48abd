/*
 * Drives the FCC pop-up activity in Robolectric without running its lifecycle: setUp injects a
 * PopupItem and a reply intent by reflection, and each test then follows one path that ends in a
 * broadcast report. Launches go through ActionLauncher, key events through PopupEventReceiver and
 * unlocks through UnlockReceiver. All three share the injected item, whose itemId "item7" must
 * come back in every report. Reports are sent from other threads, so tests collect them with
 * awaitReports after acting instead of reading the broadcast list at once.
 */
package com.pririra.launcher.fcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ocs.ActionLauncher;
import ocs.LabelType;
import ocs.PopupCallback;
import ocs.PopupEventReceiver;
import ocs.PopupItem;
import ocs.PrefsReader;
import ocs.StringTable;
import ocs.UnlockReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FCCServicePopUpTest {

    /**
     * The Robolectric application whose shadow records every started activity and sent broadcast;
     * the tests read both from here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Injected as launchIntent; reports reuse its action, as the back test checks.
     */
    private final Intent reply = new Intent("launcher.REPLY");
    private FCCServicePopUp popUp;

    @Before
    public void setUp() {
        // get() without setup() creates the activity instance but runs no lifecycle callback, so
        // the fields set below are the pop-up's only state.
        popUp = Robolectric.buildActivity(FCCServicePopUp.class).get();
        PopupItem item = new PopupItem();
        // Field name and value pairs for the PopupItem; the loop steps by two, so the array must
        // keep an even length. launchTarget and launchOption name the component that unlock later
        // starts.
        String[] fields = {"itemId", "item7", "actionType", "", "launchTarget", "com.bank",
                "launchOption", "com.bank.Pay", "launchData", "bank://pay", "launchExtra", "x"};
        for (int i = 0; i < fields.length; i += 2) {
            ReflectionHelpers.setField(item, fields[i], fields[i + 1]);
        }
        ReflectionHelpers.setField(popUp, "payload", item);
        ReflectionHelpers.setField(popUp, "launchIntent", reply);
    }

    /** CompletionTask reports from its own thread. */
    private List<Intent> awaitReports(int count) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, and leaves early once enough
        // broadcasts exist.
        for (int i = 0; i < 500 && shadowOf(app).getBroadcastIntents().size() < count; i++) {
            Thread.sleep(10);
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The exact count is checked after the wait, so an extra report also fails the test.
        assertEquals(count, sent.size());
        return sent;
    }

    @Test
    public void resolveLabelTakesTheSavedLabelElseTheHiddenDefaults() {
        assertEquals("", popUp.resolveLabel(LabelType.APP));
        // commit() writes synchronously, so the next resolveLabel call already sees the APP entry;
        // WEB has no entry and stays empty.
        app.getSharedPreferences(PrefsReader.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PrefsReader.KEY_LABEL_CONFIG, "APP=Pay app").commit();
        assertEquals("Pay app", popUp.resolveLabel(LabelType.APP));
        assertEquals("", popUp.resolveLabel(LabelType.WEB));
    }

    @Test
    public void eachLaunchFormStartsWhatItsArgumentsNameAndReportsIt() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName("com.bank", "com.bank.Main");
        // Registers com.bank.Main as the package's MAIN/LAUNCHER activity, so the form given only
        // a package name can resolve it.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        ActionLauncher action = new ActionLauncher(popUp, reply, "item7");

        // The flags passed in come back with FLAG_ACTIVITY_NEW_TASK added, as the assertion below
        // shows for CLEAR_TOP.
        action.launch("com.bank", "com.bank.Pay", "bank://pay", "x", false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.bank", "com.bank.Pay"), started.getComponent());
        assertEquals("bank://pay", started.getDataString());
        assertEquals("x", started.getStringExtra(ActionLauncher.EXTRA_DATA));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        // No component is given, so the package's launcher entry registered above is started.
        action.launch("com.bank", "bank://pay", null, false, 0);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());

        action.launch(Intent.ACTION_DIAL, "tel:1588", false, 0);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:1588", started.getDataString());

        action.launch(Intent.ACTION_CALL_BUTTON, false, 0);
        assertEquals(Intent.ACTION_CALL_BUTTON, shadowOf(app).getNextStartedActivity().getAction());

        // com.absent has no launcher activity, so nothing starts and this call yields the one
        // "failed" report.
        action.launch("com.absent", null, null, false, 0);
        assertNull(shadowOf(app).getNextStartedActivity());

        List<String> results = new ArrayList<>();
        for (Intent report : awaitReports(5)) {
            assertEquals("item7", report.getStringExtra(StringTable.EXTRA_ITEM_ID));
            results.add(report.getStringExtra(StringTable.EXTRA_RESULT_CODE));
        }
        // Reports arrive from several threads in no fixed order, so the result codes are sorted
        // before comparing: four launches succeeded and one failed.
        results.sort(null);
        assertEquals(Arrays.asList("failed", "launched", "launched", "launched", "launched"), results);
    }

    @Test
    public void backReportsTheResultAndItemIdToTheLaunchingPartyAndCloses() throws Exception {
        // No lifecycle has run, yet back still finishes the pop-up and sends a report with an
        // empty result code.
        popUp.onBackPressed();

        assertTrue(popUp.isFinishing());
        Intent report = awaitReports(1).get(0);
        assertEquals(reply.getAction(), report.getAction());
        assertEquals("", report.getStringExtra(StringTable.EXTRA_RESULT_CODE));
        assertEquals("item7", report.getStringExtra(StringTable.EXTRA_ITEM_ID));
    }

    @Test
    public void homeSkipsAndRecentsDismissTheActiveCallback() {
        List<String> calls = new ArrayList<>();
        ReflectionHelpers.setField(popUp, "activeCallback", new PopupCallback() {
            public void onSkip() { calls.add("skip"); }
            public void onAlternateDismiss() { calls.add("dismiss"); }
        });
        PopupEventReceiver receiver = new PopupEventReceiver(popUp);
        // homekey calls onSkip, recentapps calls onAlternateDismiss, and lock calls neither, hence
        // two entries.
        for (String reason : new String[] {"homekey", "recentapps", "lock"}) {
            receiver.onReceive(app, new Intent().putExtra("reason", reason));
        }
        assertEquals(Arrays.asList("skip", "dismiss"), calls);

        // the pop-up's own onSkip stops at the keyguard service that it looks up by a hidden name
        ReflectionHelpers.setField(popUp, "activeCallback", popUp);
        assertThrows(NullPointerException.class,
                () -> receiver.onReceive(app, new Intent().putExtra("reason", "homekey")));
    }

    @Test
    public void unlockLaunchesTheItemThenClosesThePopUp() throws Exception {
        UnlockReceiver receiver = new UnlockReceiver(popUp, null);
        // Stored in the field so the pop-up can unregister this receiver when it closes, which the
        // hasReceiverForIntent check below relies on.
        ReflectionHelpers.setField(popUp, "unlockReceiver", receiver);
        popUp.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT), Context.RECEIVER_EXPORTED);

        // Called directly rather than broadcast, so the launch and the finish are done before the
        // assertions run.
        receiver.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.bank", "com.bank.Pay"), started.getComponent());
        assertTrue(popUp.isFinishing());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
        assertEquals(ActionLauncher.RESULT_LAUNCHED,
                awaitReports(1).get(0).getStringExtra(StringTable.EXTRA_RESULT_CODE));
    }
}
