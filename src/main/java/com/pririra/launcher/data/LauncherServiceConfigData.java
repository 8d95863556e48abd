/*
 * Reads the launcher's saved CallQuest API data from a private SharedPreferences file through a
 * shared singleton. init must run before getCallQuestAPIData, which otherwise throws because prefs
 * is still null.
 */
package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's saved service config.
 */
public class LauncherServiceConfigData {

    public static final String PREFS_NAME = "launcher_service_config";
    public static final String KEY_CALLQUEST_API_DATA = "callQuestApiData";

    private static final LauncherServiceConfigData instance = new LauncherServiceConfigData();

    private SharedPreferences prefs;

    public static LauncherServiceConfigData getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved CallQuest API data that LauncherApiData reads, or null.
     */
    public String getCallQuestAPIData() {
        // Returns null when nothing is saved under the key. Passed on to LauncherApiData.init, a
        // null is caught and logged there and names no server.
        return prefs.getString(KEY_CALLQUEST_API_DATA, null);
    }
}
