/*
 * Wraps one intent. parse copies its title and message extras into fields, so the getters return
 * null until parse has run.
 */
package ocs;

import android.content.Intent;

/**
 * The notification title and message that a service's intent carries.
 */
public class IntentParser {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    private final Intent intent;
    private String title;
    private String message;

    public IntentParser(Intent intent) {
        this.intent = intent;
    }

    public void parse() {
        // A missing extra reads as null.
        title = intent.getStringExtra(EXTRA_TITLE);
        message = intent.getStringExtra(EXTRA_MESSAGE);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
