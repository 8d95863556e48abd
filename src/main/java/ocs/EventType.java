/*
 * Lists the page's request kinds as plain constants that carry no values.
 */
package ocs;

/**
 * The requests that a web page sends to the app through JSCallFun_NFC.
 */
public enum EventType {
    CHECK_NFC,
    CHECK_OCR,
    ENCRYPT,
    END_VIBRATOR,
    NOTIFY_FAILURE,
    NOTIFY_SUCCESS,
    REQUEST_NFC_SETTING,
    REQUEST_NFC_TAG,
    REQUEST_VIBRATOR,
    START_OCR,
    START_TTS,
    STOP_TTS
}
