/*
 * Stacks two inflated panels in one frame: a draggable retry button with an animated background,
 * and a message panel as wide as the screen with a close icon. The show methods switch which panel
 * is visible. Clicks become Messages on the event handler. Drags on the retry button go to a
 * separate restore handler as movement steps and a final drop position. Until setRestoreHandler
 * supplies that handler, touch messages are dropped. After release clears the handlers, context
 * and panels, the show methods return at once.
 */
package com.pririra.launcher.webvoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririra.util.Log;
import com.pririra.util.ResourceUtil;

import tracking.agent.view.callback.ClickTracker;

import ocs.RestoreEvent;
import ocs.ServiceController;
import ocs.StringUtil;
import ocs.Strings;

/**
 * 복구서비스관련 레이아웃
 */
@SuppressLint("NewApi")
public class WVRestoreLayout extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Acts as both click target and drag handle; onClick and onTouch recognise it by reference,
     * not by id.
     */
    private Button retryButton = null;
    private Context context = null;
    private Handler eventHandler = null;
    /**
     * Receives only drag messages; it stays null until setRestoreHandler is called and is kept
     * apart from eventHandler.
     */
    private Handler restoreHandler = null;

    private RelativeLayout buttonLayout = null;
    private RelativeLayout messageLayout = null;
    private LinearLayout.LayoutParams layoutParams = null;
    private TextView messageText = null;

    private ImageView closeButton = null;

    /**
     * Raw screen position at ACTION_DOWN, compared on ACTION_UP to tell a drag from a tap.
     */
    private int touchDownX = 0;
    private int touchDownY = 0;
    /**
     * Position of the previous touch event, so each ACTION_MOVE reports only the step since then,
     * not the total from the start.
     */
    private int lastX = 0;
    private int lastY = 0;

    /**
     * The retry button's background, taken in initViews so the animation can be started and
     * stopped without looking it up again.
     */
    private AnimationDrawable buttonAnimation = null;


    public WVRestoreLayout(Context context, Handler eventHandler) {
        super(context);

        // A value of 0 sets no system UI flags for this view.
        this.setSystemUiVisibility(0);

        // With either argument null nothing is inflated and every view field stays null; the null
        // checks in the public methods then make them return early.
        if (context != null && eventHandler != null) {
            this.context = context;
            this.eventHandler = eventHandler;

            initViews();
        }
    }


    /**
     * Carries the two ints in arg1 and arg2; with no restore handler set, the drag data is
     * dropped.
     */
    private void postRestoreMessage(int what, int x, int y) {
        if (restoreHandler == null) return;

        Message msg = Message.obtain(restoreHandler, what, x, y);
        restoreHandler.sendMessage(msg);
    }

    @SuppressWarnings("all")
    private int getScreenWidth() {
        // Width in physical pixels of the default display, used to stretch the message panel
        // across the screen.
        WindowManager windowManager = (WindowManager) context.getSystemService(Strings.decode(""));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }


    public void initViews() {
        // Inflating with attachToRoot false returns the panel itself, which addView then attaches
        // explicitly.
        buttonLayout = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil.getIdentifier(context,Strings.decode(""), ServiceController.resourceType("")), this, false);
        retryButton = buttonLayout.findViewById(ResourceUtil.getIdentifier(context,Strings.decode(""), ServiceController.resourceType("")));
        retryButton.setTag(100);
        retryButton.setOnClickListener(this);
        retryButton.setOnTouchListener(this);
        buttonLayout.setVisibility(View.VISIBLE);

        // The cast needs the button's background to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        buttonAnimation = (AnimationDrawable) retryButton.getBackground();

        addView(buttonLayout);

        Log.d(Strings.decode(""), ServiceController.resourceType(""));

        messageLayout = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil.getIdentifier(context,Strings.decode(""), ServiceController.resourceType("")), this, false);
        // The message panel is forced to the full screen width; its height wraps the content.
        messageLayout.setLayoutParams(new RelativeLayout.LayoutParams(getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));
        messageText = messageLayout.findViewById(ResourceUtil.getIdentifier(context,Strings.decode(""), ServiceController.resourceType("")));
        closeButton = messageLayout.findViewById(ResourceUtil.getIdentifier(context,Strings.decode(""), ServiceController.resourceType("")));
        closeButton.setOnClickListener(this);

        // Added after the button panel, so the frame draws it on top if both are ever visible at
        // once.
        addView(messageLayout);
    }


    /**
     * GONE, rather than INVISIBLE, removes the hidden panel from layout, so only one panel takes
     * space.
     */
    public void showButtonLayout() {
        if (messageLayout == null || buttonLayout == null)
            return;

        buttonLayout.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
    }

    public void startButtonAnimation() {
        if (buttonAnimation == null)
            return;

        if (buttonAnimation.isRunning()) return;

        buttonAnimation.start();
    }

    public void stopButtonAnimation() {
        if (buttonAnimation == null)
            return;

        if (!buttonAnimation.isRunning()) return;

        buttonAnimation.stop();
    }


    public void showMessageLayout() {
        if (messageLayout == null || buttonLayout == null)
            return;

        try {
            buttonLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }


    @Override
    public void onClick(View v) {
        // The finally block makes sure the exit call pairs with the enter call even if posting an
        // event throws.
        ClickTracker.onClick_enter(v);
        try {
            Log.d(Strings.decode(""), ServiceController.resourceType(""));

            int id = v.getId();

            // The retry button is matched by reference and the close icon by its resource id.
            if ( v == retryButton) {
                postEvent(ServiceController.MSG_RESTORE);
            } else if (id == ResourceUtil.getIdentifier(context,Strings.decode(""), ServiceController.resourceType(""))) {
                postEvent(ServiceController.MSG_CLOSE);
            }
        } finally {
            ClickTracker.onClick_exit();
        }
    }

    // 드래그 중에는 이동 거리, 손을 떼면 최종 위치를 전달 (드래그였으면 클릭은 없음)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false for anything but a consumed drag lets the button's normal press and
        // click handling run, so a tap still reaches onClick.
        if (v != retryButton) return false;

        int rawX = (int)event.getRawX();
        int rawY = (int)event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = rawX;
                touchDownY = rawY;
                lastX = rawX;
                lastY = rawY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: last position (100, 200) and current (112, 195) give an offset of (12,
                // -5), sent as arg1 and arg2.
                int offsetX = rawX - lastX;
                int offsetY = rawY - lastY;

                lastX = rawX;
                lastY = rawY;

                postRestoreMessage(ServiceController.MSG_RESTORE_MOVED, offsetX, offsetY);
                break;

            case MotionEvent.ACTION_UP:
                // The drop position is posted on every ACTION_UP, taps included, as absolute raw
                // screen coordinates rather than an offset.
                postRestoreMessage(ServiceController.MSG_RESTORE_DROPPED, rawX, rawY);

                int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Example: slop 24 px, down at x 100, up at x 130 gives 30 > 24, so the press is
                // cleared and the event consumed, which stops onClick.
                if (Math.abs(rawX - touchDownX) > touchSlop || Math.abs(rawY - touchDownY) > touchSlop) {
                    v.setPressed(false);
                    return true;
                }
                break;

            default:
                break;
        }

        return false;
    }


    public void setRestoreHandler(Handler restoreHandler) {
        // A null argument is ignored, so this never clears an existing handler; only release does.
        if (restoreHandler == null) return;

        this.restoreHandler = restoreHandler;
    }


    /**
     * An empty message leaves the current panel unchanged; a non-empty one replaces the text and
     * switches to the message panel.
     */
    public void showText(final RestoreEvent event) {
        if (messageLayout == null || buttonLayout == null)
            return;

        String message = event.getData().getMessage();
        if(StringUtil.isEmpty(message))
            return;

        Log.d(Strings.decode(""), ServiceController.resourceType("") + message);

        // If messageText is unset, it is looked up again through this view's own hierarchy.
        if (messageText == null)
            messageText = findViewById(ResourceUtil.getIdentifier(context,Strings.decode(""), ServiceController.resourceType("")));

        try {
            messageText.setText(message);
            buttonLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

    }


    private void postEvent(int what) {
        postEventWithData(what, null);
    }

    /**
     * The payload travels in msg.obj; after release, or when the constructor received no handler,
     * events are dropped.
     */
    private void postEventWithData(int what, Object params) {
        if (eventHandler == null) return;

        Message msg = Message.obtain(eventHandler, what, params);
        eventHandler.sendMessage(msg);
    }


    /**
     * Child views stay attached; the animation is stopped before its reference is dropped so no
     * frames keep running.
     */
    public void release() {
        eventHandler = null;
        context = null;
        restoreHandler = null;
        buttonLayout = null;
        messageLayout = null;

        if (buttonAnimation != null) {
            if (buttonAnimation.isRunning())
                buttonAnimation.stop();

            buttonAnimation = null;
        }
    }

    /**
     * The cast truncates: 10 dp at density 2.75 gives 27.5, returned as 27.
     */
    private int dpToPx(float dp){
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }
}
