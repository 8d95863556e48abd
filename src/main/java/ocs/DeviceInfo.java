/*
 * Captures Build's manufacturer, model and tags once at construction. isVerified checks the tags,
 * and toString joins all three as manufacturer, model and tags in brackets.
 */
package ocs;

import android.content.Context;
import android.os.Build;

/**
 * The device's build, as resolveLabel reads it.
 */
public class DeviceInfo {

    private final String manufacturer = Build.MANUFACTURER;
    private final String model = Build.MODEL;
    private final String tags = Build.TAGS;

    public DeviceInfo(Context context) {
    }

    /**
     * Whether the device runs a release build, signed with release keys.
     */
    public boolean isVerified() {
        // A null tags value counts as not verified.
        return tags != null && tags.contains("release-keys");
    }

    @Override
    public String toString() {
        return manufacturer + " " + model + " (" + tags + ")";
    }
}
