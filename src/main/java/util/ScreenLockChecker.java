/*
 * Reports whether the keyguard is showing, which is also true for a non-secure lock such as swipe.
 */
package util;

import android.app.KeyguardManager;
import android.content.Context;

public class ScreenLockChecker {

    public static boolean isScreenLock(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }
}
