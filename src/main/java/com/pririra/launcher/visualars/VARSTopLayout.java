/*
 * Builds a top control strip with an icon, a SeekBar and an ImageButton inflated from a layout
 * resource looked up by name, sized to the screen width. The SeekBar and the button get listeners
 * that are constructed with this view. sendEvent and sendEventWithData let other classes post
 * messages through the private postEvent methods to whatever Handler was given to setHandler.
 * Messages are dropped while no handler is set. setProgress maps a fraction onto the SeekBar, and
 * the two visibility methods hide or show the controls and swap the button image. release() clears
 * every reference. After that the visibility methods return early and events are dropped.
 */
package com.pririra.launcher.visualars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.pririra.launcher.jsg.JSCallFun_NFC;
import com.pririra.util.ResourceUtil;

import ocs.ButtonClickListener;
import ocs.ProgressSeekListener;
import ocs.StringTable;

public class VARSTopLayout extends LinearLayout {
    //----------------------------------------------------------------------------------------------------
    // Constant
    //----------------------------------------------------------------------------------------------------
    private static final int HEIGHT = 84;
    /**
     * Public message codes for Handler messages, so a receiving handler can tell progress, toggle
     * and seek-end events apart by Message.what.
     */
    public static final int MSG_PROGRESS = 40001;
    public static final int MSG_TOGGLE = 40002;
    public static final int MSG_SEEK_END = 40003;

    private FrameLayout root;
    private ImageView icon;
    private SeekBar seekBar;
    private ImageButton button;
    private Handler handler;
    private Context context;

    //----------------------------------------------------------------------------------------------------
    // Public Method
    //----------------------------------------------------------------------------------------------------
    @SuppressLint("NewApi")
    public VARSTopLayout(Context context) {
        super(context);
        this.context = context;

        //--------------------------------------------------------------------------------------------------
        // 레이아웃 크기 설정
        //--------------------------------------------------------------------------------------------------
        WindowManager windowManager = (WindowManager) context.getSystemService(JSCallFun_NFC.decodeString(""));
        int width = windowManager.getDefaultDisplay().getWidth();

        setLayoutParams(new LinearLayout.LayoutParams(width, HEIGHT));

        //--------------------------------------------------------------------------------------------------
        // 레이아웃 생성
        //--------------------------------------------------------------------------------------------------
        int id = ResourceUtil.getIdentifier(context, StringTable.decodeString(""), JSCallFun_NFC.decodeString(""));
        root = (FrameLayout) LayoutInflater.from(context).inflate(id, this, false);
        addView(root);

        //--------------------------------------------------------------------------------------------------
        // 아이콘 설정
        //--------------------------------------------------------------------------------------------------
        id = ResourceUtil.getIdentifier(context, StringTable.decodeString(""), JSCallFun_NFC.decodeString(""));
        icon = findViewById(id);
        icon.setVisibility(View.VISIBLE);

        //--------------------------------------------------------------------------------------------------
        // 시크바 설정
        //--------------------------------------------------------------------------------------------------
        id = ResourceUtil.getIdentifier(context, StringTable.decodeString(""), JSCallFun_NFC.decodeString(""));
        seekBar = findViewById(id);
        seekBar.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turning off split track draws the track continuously behind the thumb instead of
            // leaving a gap around it.
            seekBar.setSplitTrack(false);
        }
        // The listeners receive this view rather than the handler, so events reach whatever
        // handler is set when they fire, including one set after construction.
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        //--------------------------------------------------------------------------------------------------
        // 버튼 설정
        //--------------------------------------------------------------------------------------------------
        id = ResourceUtil.getIdentifier(context, StringTable.decodeString(""), JSCallFun_NFC.decodeString(""));
        button = findViewById(id);
        button.setImageResource(ResourceUtil.getIdentifier(context, StringTable.decodeString(""), JSCallFun_NFC.decodeString("")));
        button.setOnClickListener(new ButtonClickListener(this));
    }

    //----------------------------------------------------------------------------------------------------
    private void postEvent(int what) {
        postEventWithData(what, null);
    }

    //----------------------------------------------------------------------------------------------------
    public void setControlsVisible(boolean visible) {
        if ((icon == null) || (seekBar == null) || (button == null)) {
            return;
        }

        int value;
        int id;
        if (visible) {
            value = View.VISIBLE;
            id = ResourceUtil.getIdentifier(context, StringTable.decodeString(""), JSCallFun_NFC.decodeString(""));
        } else {
            // INVISIBLE keeps the controls' space in the layout, so the strip does not reflow.
            value = View.INVISIBLE;
            id = ResourceUtil.getIdentifier(context, StringTable.decodeString(""), JSCallFun_NFC.decodeString(""));
        }
        icon.setVisibility(value);
        seekBar.setVisibility(value);
        button.setImageResource(id);
    }

    //----------------------------------------------------------------------------------------------------
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    //----------------------------------------------------------------------------------------------------
    public void setProgress(float progress) {
        // Converts a fraction to an integer progress value: 0.5 becomes 50, and the cast
        // truncates, so 0.999 becomes 99. seekBar is not null-checked, so this must not be called
        // after release().
        int value = (int) (progress * 100.0f);
        seekBar.setProgress(value);
    }

    //----------------------------------------------------------------------------------------------------
    public void setAllVisible(boolean visible) {
        if ((icon == null) || (seekBar == null) || (button == null)) {
            return;
        }

        int value;
        int id;

        if (visible) {
            value = View.VISIBLE;
            id = ResourceUtil.getIdentifier(context, StringTable.decodeString(""), JSCallFun_NFC.decodeString(""));
        } else {
            value = View.INVISIBLE;
            id = ResourceUtil.getIdentifier(context, StringTable.decodeString(""), JSCallFun_NFC.decodeString(""));
        }
        icon.setVisibility(value);
        seekBar.setVisibility(value);
        button.setImageResource(id);
        button.setVisibility(value);
    }

    //----------------------------------------------------------------------------------------------------
    public void release() {
        handler = null;
        context = null;
        icon = null;
        seekBar = null;
        button = null;
        root = null;
    }

    //----------------------------------------------------------------------------------------------------
    public static void sendEvent(VARSTopLayout self, int what) {
        self.postEvent(what);
    }

    //----------------------------------------------------------------------------------------------------
    public static void sendEventWithData(VARSTopLayout self, int what, Object obj) {
        self.postEventWithData(what, obj);
    }

    //----------------------------------------------------------------------------------------------------
    private void postEventWithData(final int what, final Object obj) {
        if (handler != null) {
            // Message.obtain takes a message from the shared pool with this handler as its target.
            // sendMessage queues it, so it is handled later on the handler's looper thread, not
            // during this call.
            Message message = Message.obtain(handler, what, obj);
            handler.sendMessage(message);
        }
    }
}
