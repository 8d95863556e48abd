package com.velderia.cellfiegw.proxy;

/**
 * Messages of the host.
 */
public enum HostMessage {

    /**
     * The gateway could not be reached.
     */
    C405
}
