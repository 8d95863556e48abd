/*
 * Holds the callbacks of an asynchronous post: msgResponse gets the parsed body, and onFailure
 * gets a HostMessage such as C405.
 */
package com.velderia.cellfiegw;

import com.velderia.cellfiegw.proxy.HostMessage;

/**
 * Hears the payment gateway's answers to HttpPostHandler's asynchronous posts.
 */
public interface GatewayListener {

    /**
     * The answer's body, parsed into the class that the post named.
     */
    void msgResponse(Object message);

    void onFailure(HostMessage message);
}
