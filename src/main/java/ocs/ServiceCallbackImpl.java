/*
 * Adds nothing to DefaultServiceCallback; it only passes the service to the parent constructor.
 */
package ocs;

import android.app.Service;

public class ServiceCallbackImpl extends DefaultServiceCallback {

    public ServiceCallbackImpl(Service service) {
        super(service);
    }
}
