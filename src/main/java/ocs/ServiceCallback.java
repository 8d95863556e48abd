/*
 * The single hook that ServiceController's close calls after every overlay view is removed.
 */
package ocs;

/**
 * Called by ServiceController when its overlay closes.
 */
public interface ServiceCallback {

    void stopService();
}
