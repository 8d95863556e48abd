/*
 * Keeps the Context it is built with and has no other members.
 */
package ocs;

import android.content.Context;

public class PendingHelper {

    private final Context context;

    public PendingHelper(Context context) {
        this.context = context;
    }
}
