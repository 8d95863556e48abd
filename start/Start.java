/*
 * Runs one app component through Robolectric from system properties. start checks the class
 * against the manifest, builds its intents with intent, drives the activity or service lifecycle
 * and calls show after each step. show prints the current screen, any foreground notification and
 * other windows. It then prints only the started activities, broadcasts and logged exceptions that
 * appeared since the previous step, tracked by the logs and broadcasts counters. Any throwable
 * from the lifecycle is caught and passed to trace, so the run prints where it stopped instead of
 * failing the test.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The Android host's part, played by Robolectric: starts one activity or service that the manifest
 * declares, with an intent whose extras come from the command line, and prints what the user would
 * see after each step, or the exception and the line of the app's own code where it stops. It is run
 * only when asked (see the README):
 * -Dstart.component=class, -Dstart.extras=key=value,... (true/false boolean, 12 int, 12L long,
 * 1.5 double, anything else or 'quoted' a string; the key may be empty; \, is a comma in a value),
 * -Dstart.new=extras (then a new intent), -Dstart.stop=true (then stop the activity, destroy the service).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Kept in a field, so output goes to the stream that was System.out when the class loaded.
     */
    private static final PrintStream out = System.out;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private Service service;
    /**
     * Indexes into the growing broadcast and log lists; show advances them so each step prints
     * only new entries.
     */
    private int logs, broadcasts;

    @Test
    public void start() throws Exception {
        Class<?> cls = Class.forName(Objects.requireNonNull(System.getProperty("start.component"), "start.component"));
        // Built before the try, so a bad extras spec or an unknown class fails the test instead of
        // printing a stop.
        Intent first = intent(cls, "start.extras");
        // The explicit intent resolves only if the manifest declares the class as an activity or a
        // service; if it is neither, the run is rejected before anything starts.
        if (app.getPackageManager().queryIntentActivities(first, 0).isEmpty()
                && app.getPackageManager().queryIntentServices(first, 0).isEmpty()) {
            throw new IllegalArgumentException(cls.getName() + " is not declared in the manifest");
        }
        Intent next = System.getProperty("start.new") == null ? null : intent(cls, "start.new");
        try {
            boolean isActivity = Activity.class.isAssignableFrom(cls);
            ActivityController<? extends Activity> a =
                    isActivity ? Robolectric.buildActivity(cls.asSubclass(Activity.class), first) : null;
            ServiceController<? extends Service> s =
                    isActivity ? null : Robolectric.buildService(cls.asSubclass(Service.class), first);
            // Instances are taken before setup or create, so show can still print the screen or
            // notification if those steps throw.
            activity = isActivity ? a.get() : null;
            service = isActivity ? null : s.get();
            // startCommand(0, 1) passes no flags and start id 1; a later new intent uses start id
            // 2.
            if (isActivity) a.setup(); else s.create().startCommand(0, 1);
            show("started " + first.toUri(0));
            if (next != null) {
                // A service gets the new intent through withIntent before its second startCommand.
                if (isActivity) a.newIntent(next); else s.withIntent(next).startCommand(0, 2);
                show("new intent " + next.toUri(0));
            }
            if (Boolean.getBoolean("start.stop")) {
                if (isActivity) a.pause().stop(); else s.destroy();
                show(isActivity ? "stopped" : "destroyed");
            }
        } catch (Throwable t) {
            show("stops: " + trace(t));
        }
    }

    private Intent intent(Class<?> cls, String property) {
        Intent intent = new Intent(app, cls);
        String spec = System.getProperty(property, "");
        // Splits on commas not preceded by a backslash, so "a=x\,y" stays one entry and its value
        // becomes "x,y"; an empty spec yields no extras.
        for (String e : spec.isEmpty() ? new String[0] : spec.split("(?<!\\\\),")) {
            if (!e.contains("=")) throw new IllegalArgumentException("key=value expected: " + e);
            // The key ends at the first '=', so later '=' signs stay in the value, and "=v" gives
            // the empty key.
            String k = e.substring(0, e.indexOf('=')), v = e.substring(k.length() + 1).replace("\\,", ",");
            // Checks run in this order: "12" is an int, since nine digits always fit one;
            // "1234567890" or "12L" is a long; "1.5" is a double; and "'12'" is the string 12 with
            // its quotes removed.
            if (v.matches("true|false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else if (v.matches("-?\\d{1,9}")) intent.putExtra(k, Integer.parseInt(v));
            else if (v.matches("-?\\d+L?")) intent.putExtra(k, Long.parseLong(v.replace("L", "")));
            else if (v.matches("-?\\d+\\.\\d+")) intent.putExtra(k, Double.parseDouble(v));
            else intent.putExtra(k, v.matches("'.*'") ? v.substring(1, v.length() - 1) : v);
        }
        return intent;
    }

    private void show(String step) {
        out.println("-- " + step);
        View decor = null;
        if (activity != null) {
            out.println("screen" + (activity.isFinishing() ? " (finishing)" : "") + ":");
            // The decor view is remembered so the window loop below skips the activity's own
            // window.
            decor = activity.getWindow().getDecorView();
            ViewGroup content = decor.findViewById(android.R.id.content);
            for (int i = 0; content != null && i < content.getChildCount(); i++) print(content.getChildAt(i), "  ");
        }
        Notification n = service == null ? null : shadowOf(service).getLastForegroundNotification();
        if (n != null) {
            out.println("foreground notification " + shadowOf(service).getLastForegroundNotificationId() + ":");
            Bundle x = n.extras;
            for (String k : x.keySet()) {
                // Only text extras are printed; the template extra, a class name, is skipped.
                if (x.get(k) instanceof CharSequence && !k.equals(Notification.EXTRA_TEMPLATE)) out.println("  " + k + ": " + x.get(k));
            }
        }
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View w : wm.getViews()) {
            if (w != decor) {
                out.println("window:");
                print(w, "  ");
            }
        }
        // getNextStartedActivity removes each intent it returns, so this loop drains them and the
        // next step starts empty.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.println("started activity: " + i.toUri(0));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) out.println("broadcast: " + sent.get(broadcasts).toUri(0));
        List<ShadowLog.LogItem> logged = ShadowLog.getLogs();
        for (; logs < logged.size(); logs++) {
            if (logged.get(logs).throwable != null) out.println("logged: " + trace(logged.get(logs).throwable));
        }
        long ms = shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds();
        out.println("vibrated: " + (ms > 0 ? ms + " ms" : "no"));
    }

    private static void print(View v, String indent) {
        StringBuilder s = new StringBuilder(indent + v.getClass().getName());
        if (v.getId() != View.NO_ID) s.append(" id=").append(v.getId());
        if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof WebView) s.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
        if (v.getVisibility() != View.VISIBLE) s.append(" (hidden)");
        out.println(s);
        // Recurses depth first, indenting two more spaces per level.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** The exception, its causes, and the first line of the app's own code (src/main/java) it went through. */
    private static String trace(Throwable t) {
        StringBuilder s = new StringBuilder(t.toString());
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c != t) s.append("\n  caused by ").append(c);
            for (StackTraceElement f : c.getStackTrace()) {
                // Drops the last name segment and turns dots into slashes: com.a.B$C gives com/a,
                // which is joined with the frame's file name B.java and looked up under
                // src/main/java relative to the working directory.
                String pkg = f.getClassName().replaceAll("\\.?[^.]*$", "").replace('.', '/');
                if (f.getFileName() != null && new File("src/main/java/" + pkg, f.getFileName()).exists()) {
                    s.append("\n  at ").append(f);
                    // Only the first such frame of each throwable in the cause chain is appended.
                    break;
                }
            }
        }
        return s.toString();
    }
}
