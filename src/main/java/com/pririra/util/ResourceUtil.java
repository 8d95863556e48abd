/*
 * Looks up resources by name in the app's own package only, never in another app's package.
 */
package com.pririra.util;

import android.content.Context;

public class ResourceUtil {

    /**
     * The id of the app's own resource of that name and type; 0 when there is none.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
