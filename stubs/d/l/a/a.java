package d.l.a;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for a local broadcast manager: a broadcast sent through it reaches only the
 * receivers of this app.
 */
public class a {

    private final Context context;

    private a(Context context) {
        this.context = context;
    }

    public static a getInstance(Context context) {
        return new a(context.getApplicationContext());
    }

    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
    }
}
