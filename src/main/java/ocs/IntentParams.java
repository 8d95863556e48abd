/*
 * Adds nothing to IntentParser, so parse must still run before the getters.
 */
package ocs;

import android.content.Intent;

public class IntentParams extends IntentParser {

    public IntentParams(Intent intent) {
        super(intent);
    }
}
