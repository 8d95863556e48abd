/*
 * Starts LauncherView with and without the vibrate extra and checks its screen, how far vibration
 * gets and that stopping closes it. Progress of each vibrate attempt is read from ShadowLog, where
 * stops() turns every logged NullPointerException into the name of the method it was thrown from.
 */
package com.pririra.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherViewTest {

    /** Where each vibrate attempt stopped: the hidden service name gives no vibrator, the NPE is logged. */
    private static List<String> stops() {
        // Logs accumulate for the whole test across both activities, so each later assertion
        // expects the earlier entries as well.
        return ShadowLog.getLogs().stream().filter(l -> l.throwable instanceof NullPointerException)
                .map(l -> l.throwable.getStackTrace()[0].getMethodName()).collect(Collectors.toList());
    }

    @Test
    public void showsAPlainRootVibratesAsFarAsTheHiddenServiceNameLetsItAndClosesWhenStopped() {
        ActivityController<LauncherView> plain = Robolectric.buildActivity(LauncherView.class).setup();
        ViewGroup content = plain.get().findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        assertTrue(root instanceof LinearLayout);
        assertEquals(List.of(), stops());

        Intent vibrate = new Intent().putExtra(LauncherView.vibrateExtraKey, true);
        LauncherView vibrating = Robolectric.buildActivity(LauncherView.class, vibrate).setup().get();
        assertEquals(List.of("onCreate"), stops());
        assertFalse(vibrating.isFinishing());

        // A new intent carrying the extra rebuilds the content: the old root is replaced by a
        // fresh LinearLayout.
        plain.newIntent(vibrate);
        assertNotSame(root, content.getChildAt(0));
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
        assertEquals(List.of("onCreate", "onNewIntent"), stops());
        // The shadow vibrator recorded no duration, so no vibration ran.
        assertEquals(0, shadowOf(plain.get().getSystemService(Vibrator.class)).getMilliseconds());

        plain.pause().stop();
        assertTrue(plain.get().isFinishing());
    }
}
