/*
 * Opens the private preferences file named by PREFS_NAME once per instance and reads single string
 * entries from it. Every getter returns null when its key was never written, so callers must
 * handle null.
 */
package ocs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads what the launcher saved in its preferences.
 */
public class PrefsReader {

    public static final String PREFS_NAME = "launcher";
    public static final String KEY_LABEL_CONFIG = "labelConfig";
    public static final String KEY_DEFAULT_TITLE = "defaultTitle";
    public static final String KEY_DEFAULT_TEXT = "defaultText";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";

    private final SharedPreferences prefs;

    public PrefsReader(Context context) {
        // MODE_PRIVATE limits the file to this app. Whatever writes these keys must use the same
        // file name, or these reads see an empty file and return null.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved label config that LabelConfig reads, or null.
     */
    public String getLabelConfig() {
        return prefs.getString(KEY_LABEL_CONFIG, null);
    }

    /**
     * The Visual ARS notification's default title.
     */
    public String getDefaultTitle() {
        return prefs.getString(KEY_DEFAULT_TITLE, null);
    }

    public String getDefaultText() {
        return prefs.getString(KEY_DEFAULT_TEXT, null);
    }

    /**
     * The web voice notification's saved title.
     */
    public String getTitle() {
        return prefs.getString(KEY_TITLE, null);
    }

    public String getMessage() {
        return prefs.getString(KEY_MESSAGE, null);
    }
}
