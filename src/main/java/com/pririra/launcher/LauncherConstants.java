/*
 * Holds the call-state bit flags. Each is a distinct power of two, so several combine with OR into
 * one byte and are tested with AND.
 */
package com.pririra.launcher;

public class LauncherConstants {

    /**
     * Bits of a CallQuest service's call state: how the call that it follows ended.
     */
    public static final byte CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING = 0x01;
    public static final byte CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING = 0x02;
    public static final byte CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL = 0x04;
}
