package com.pririra.launcher.jsg;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ocs.EventType;
import ocs.IntentKeys;
import ocs.StringTable;

public class JSCallFun_NFC {
    private final Context mContext;

    public JSCallFun_NFC(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void checkNFC(String data) {
        Intent intent = new Intent(StringTable.get(""));
        intent.putExtra(IntentKeys.get(""), EventType.CHECK_NFC.ordinal());
        intent.putExtra(StringTable.get(""), data);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void checkOCR(String opt) {
        Intent intent = new Intent(StringTable.get(""));
        intent.putExtra(IntentKeys.get(""), EventType.CHECK_OCR.ordinal());
        intent.putExtra(StringTable.get(""), opt);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void encrypt(String data, String aesKey) {
        Intent intent = new Intent(StringTable.get(""));
        intent.putExtra(IntentKeys.get(""), EventType.ENCRYPT.ordinal());
        intent.putExtra(StringTable.get(""), data);
        intent.putExtra(IntentKeys.get(""), aesKey);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void endVibrator() {
        Intent intent = new Intent(IntentKeys.get(""));
        intent.putExtra(StringTable.get(""), EventType.END_VIBRATOR.ordinal());
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void notifyFailure(String msg1, String msg2) {
        Intent intent = new Intent(StringTable.get(""));
        intent.putExtra(IntentKeys.get(""), EventType.NOTIFY_FAILURE.ordinal());
        intent.putExtra(StringTable.get(""), msg1);
        intent.putExtra(IntentKeys.get(""), msg2);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void notifySuccess(String msg) {
        Intent intent = new Intent(IntentKeys.get(""));
        intent.putExtra(StringTable.get(""), EventType.NOTIFY_SUCCESS.ordinal());
        intent.putExtra(IntentKeys.get(""), msg);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void requestNFCSetting(String msg) {
        Intent intent = new Intent(IntentKeys.get(""));
        intent.putExtra(StringTable.get(""), EventType.REQUEST_NFC_SETTING.ordinal());
        intent.putExtra(IntentKeys.get(""), msg);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void requestNFCTag(String type, String duration) {
        Intent intent = new Intent(IntentKeys.get(""));
        intent.putExtra(StringTable.get(""), EventType.REQUEST_NFC_TAG.ordinal());
        intent.putExtra(IntentKeys.get(""), type);
        intent.putExtra(StringTable.get(""), duration);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void requestVibrator(int mode, long[] timings, int[] amplitudes, int repeat) {
        Intent intent = new Intent(IntentKeys.get(""));
        intent.putExtra(StringTable.get(""), EventType.REQUEST_VIBRATOR.ordinal());
        intent.putExtra(IntentKeys.get(""), mode);
        intent.putExtra(StringTable.get(""), timings);
        intent.putExtra(IntentKeys.get(""), amplitudes);
        intent.putExtra(StringTable.get(""), repeat);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void startOCR(String device) {
        Intent intent = new Intent(StringTable.get(""));
        intent.putExtra(IntentKeys.get(""), EventType.START_OCR.ordinal());
        intent.putExtra(StringTable.get(""), device);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void startTTS(String msg) {
        Intent intent = new Intent(IntentKeys.get(""));
        intent.putExtra(StringTable.get(""), EventType.START_TTS.ordinal());
        intent.putExtra(IntentKeys.get(""), msg);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void stopTTS() {
        Intent intent = new Intent(StringTable.get(""));
        intent.putExtra(IntentKeys.get(""), EventType.STOP_TTS.ordinal());
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    // Characters are XORed with 0x66 and 0x7A alternately, starting from the last one
    public static String decodeString(String encoded) {
        int i = encoded.length();
        char[] decoded = new char[i];
        i--;
        while (i >= 0) {
            decoded[i] = (char)(encoded.charAt(i) ^ 0x66);
            if (--i < 0)
                break;
            decoded[i] = (char)(encoded.charAt(i) ^ 0x7A);
            i--;
        }
        return new String(decoded);
    }
}
