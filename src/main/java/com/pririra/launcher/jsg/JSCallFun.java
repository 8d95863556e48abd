package com.pririra.launcher.jsg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.pririra.launcher.CallQuestServiceInfo;
import com.pririra.util.Log;

import ocs.Bridge;
import ocs.RestoreEvent;
import ocs.ServiceController;
import ocs.StringUtil;
import ocs.Strings;
import ocs.ViewConfig;
import ocs.NfcStarter;

public class JSCallFun
{
    private Context mContext;
    private Activity mActivity;

    public JSCallFun(Context ctx){
        super();
        mContext = ctx;
    }

    public JSCallFun(Activity activity){
        super();
        mActivity = activity;
    }

    @JavascriptInterface
    public boolean isSupportCropWebVoice(){
        return true;
    }

    @JavascriptInterface
    public void isSupportWVWebViewCheckStatus(){
        Bridge.supportWvCheck();
    }

    @JavascriptInterface
    public void isVisibleWVWebView(){
        Bridge.isWvVisible();
    }

    @JavascriptInterface
    public void cancelNFC(String channelID){
        Bridge.cancelNfc(channelID);
    }

    @JavascriptInterface
    public void checkNFC(final String data){
        Bridge.checkNfc(data);
    }

    @JavascriptInterface
    public void disableView(){
        Bridge.disableView();
    }

    @JavascriptInterface
    public void executeApplication(String packageName, String activityName, String extraKey, String success_finish){
        if(StringUtil.isEmpty(packageName))
            return;

        boolean launchSuccess = Bridge.launchApplication(packageName, activityName, extraKey);

        Bridge.sendResult( Boolean.toString(launchSuccess) );

        if( !StringUtil.isEmpty(success_finish))
        {
            if( Boolean.parseBoolean(success_finish) && launchSuccess )
            {
                Bridge.disableView();
            }
        }
    }

    @JavascriptInterface
    public void executeBrowser(String url, String showAlert){
        if(StringUtil.isEmpty(url))
            return;

        boolean isShowAlert = Boolean.parseBoolean(showAlert);

        Bridge.openBrowser(url, isShowAlert);
    }

    @JavascriptInterface
    public void finishNFC(String channelID, String data){
        Bridge.finishNfc(channelID, data);
    }

    @JavascriptInterface
    public void hideView(){
        Log.d(Strings.decodeString( "" ), CallQuestServiceInfo.decodeString( "" ) );

        Handler handler = Bridge.getHandler();

        if(handler != null){
            handler.sendMessage(Message.obtain(handler, ServiceController.MSG_HIDE, null));
        }
    }

    @JavascriptInterface
    public void setCaptureOff(){
        Log.d(Strings.decodeString( "" ),CallQuestServiceInfo.decodeString( "" ) );

        Handler handler = Bridge.getHandler();

        if(handler != null){
            handler.sendMessage(Message.obtain(handler, ServiceController.MSG_CAPTURE_OFF, null));
        }
    }

    @JavascriptInterface
    public void setCaptureOn(){
        Log.d(CallQuestServiceInfo.decodeString( "" ), Strings.decodeString( "" ) );

        Handler handler = Bridge.getHandler();

        if(handler != null){
            handler.sendMessage(Message.obtain(handler, ServiceController.MSG_CAPTURE_ON, null));
        }
    }

    @JavascriptInterface
    public void showView(String url){
        Log.d(CallQuestServiceInfo.decodeString( "" ), Strings.decodeString( "" ) );

        Handler handler = Bridge.getHandler();

        if(handler != null){
            ViewConfig config = new ViewConfig(null, true);
            config.setUrl(url);

            RestoreEvent event = new RestoreEvent();
            event.setViewConfig(config);

            handler.sendMessage(Message.obtain(handler, ServiceController.MSG_SHOW, event));
        }
    }

    @JavascriptInterface
    public void adjustView(int w, int h, String enableDrag){
        Log.d(CallQuestServiceInfo.decodeString( "" ), Strings.decodeString( "" ) + w + CallQuestServiceInfo.decodeString( "" ) + h + Strings.decodeString( "" ) + enableDrag + CallQuestServiceInfo.decodeString( "" ) );

        Handler handler = Bridge.getHandler();

        if(handler != null){
            ViewConfig config = new ViewConfig(null, true);

            config.setX(w);
            config.setY(h);
            config.setEnabled(Boolean.parseBoolean(enableDrag));

            RestoreEvent event = new RestoreEvent();
            event.setViewConfig(config);

            handler.sendMessage(Message.obtain(handler, ServiceController.MSG_POSITION, event));
        }
    }

    @JavascriptInterface
    public void adjustViewSize(String size){
        Log.d(CallQuestServiceInfo.decodeString( "" ), Strings.decodeString( "" ) + size );

        Handler handler = Bridge.getHandler();

        if(handler != null){
            ViewConfig config = new ViewConfig(null, true);

            config.setSize(size);

            RestoreEvent event = new RestoreEvent();
            event.setViewConfig(config);

            handler.sendMessage(Message.obtain(handler, ServiceController.MSG_SIZE, event));
        }
    }

    @JavascriptInterface
    public void startNFC(boolean timeout, boolean skip, String phone, String durationSec, String wifiSSID){
        NfcStarter.start(timeout, skip, phone, durationSec, wifiSSID);
    }

    // Characters are XORed with 0x4a and 0x39 alternately, starting from the last one
    public static String decodeString(String encoded){
        int length = encoded.length();
        char[] decoded = new char[length];
        int i = length - 1;
        while(i >= 0){
            decoded[i] = (char)(encoded.charAt(i) ^ 0x4a);
            if(--i < 0)
                break;
            decoded[i] = (char)(encoded.charAt(i) ^ 0x39);
            i--;
        }
        return new String(decoded);
    }
}
