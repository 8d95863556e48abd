/*
 * Implements ServiceCallback: it leaves the foreground state, removing the notification, and then
 * stops the service itself.
 */
package ocs;

import android.app.Service;

/**
 * Stops the overlay's service, with its foreground notification.
 */
public class DefaultServiceCallback implements ServiceCallback {

    private final Service service;

    public DefaultServiceCallback(Service service) {
        this.service = service;
    }

    @Override
    public void stopService() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        service.stopSelf();
    }
}
