/*
 * Wraps one ViewConfig as a Message's obj. ServiceController's handler reads it back through
 * getData.
 */
package ocs;

/**
 * A message to the web overlay's handler, carrying a ViewConfig.
 */
public class RestoreEvent {

    private ViewConfig viewConfig;

    public void setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    public ViewConfig getData() {
        return viewConfig;
    }
}
