/*
 * Runs one service's overlay windows and routes every view request through one main-looper
 * Handler, whose handleMessage is the only place the views change after start. handle picks the
 * mode from the context's type. A WVService gets a script-enabled web view with two bridge objects
 * and a registration with Bridge; any other service gets two bars with a repeating text cycle.
 * Views post message codes carrying a RestoreEvent or integer data. close removes every view,
 * drops queued messages and then calls the registered ServiceCallback, so register must run before
 * a close if the service is to be stopped.
 */
package ocs;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pririra.launcher.jsg.JSCallFun;
import com.pririra.launcher.jsg.JSCallFun_NFC;
import com.pririra.launcher.visualars.VARSBottomLayout;
import com.pririra.launcher.visualars.VARSTopLayout;
import com.pririra.launcher.webvoice.WVService;
import com.pririra.launcher.webvoice.WVRestoreLayout;

/**
 * Shows a service's overlay in the window manager and carries out what its views ask through its
 * handler: for WVService a web view with JSCallFun and JSCallFun_NFC, loading the intent's page, and
 * the restore layout while the page is hidden; for any other service the Visual ARS top and bottom
 * bars.
 *
 * <p>Its static resourceType leaves the code's hidden strings as given: it returns its argument
 * unchanged.
 */
public class ServiceController {

    /**
     * handle reads the page to load from this extra; if the extra is missing, loadUrl receives
     * null.
     */
    public static final String EXTRA_URL = "url";
    /**
     * The two bridge objects are exposed to page script under these names, and the tests look them
     * up by the same names.
     */
    public static final String JS_INTERFACE = "JSCallFun";
    public static final String JS_NFC_INTERFACE = "JSCallFun_NFC";

    /**
     * These codes share one handler with VARSTopLayout's message codes, so any new code must not
     * collide with those.
     */
    public static final int MSG_SHOW = 4;
    public static final int MSG_HIDE = 5;
    public static final int MSG_RESTORE = 1002;
    public static final int MSG_CLOSE = 1003;
    public static final int MSG_CAPTURE_ON = 1004;
    public static final int MSG_CAPTURE_OFF = 1005;
    public static final int MSG_SIZE = 1006;
    public static final int MSG_POSITION = 1007;
    public static final int MSG_RESTORE_DROPPED = 2001;
    public static final int MSG_RESTORE_MOVED = 2002;

    /**
     * The bottom bar's text cycles at this interval, and the first cycle also waits this long.
     */
    private static final long TEXT_PERIOD_MS = 3000;

    private final Context context;
    private final WindowManager windowManager;
    private final Handler handler;
    private ServiceCallback callback;

    private VARSTopLayout topLayout;
    private VARSBottomLayout bottomLayout;
    /**
     * Starts true, so the first toggle hides the controls.
     */
    private boolean controlsVisible = true;

    private WebView webView;
    private WindowManager.LayoutParams webParams;
    /**
     * Stays off until a position message turns it on; while off, touches do not move the window.
     */
    private boolean dragEnabled;
    /**
     * The last raw touch point is updated on every event, so each move adds only its own delta.
     */
    private int lastX;
    private int lastY;
    private WVRestoreLayout restoreLayout;
    private WindowManager.LayoutParams restoreParams;

    /**
     * Reposts itself every period; only close's removeCallbacksAndMessages stops it.
     */
    private final Runnable cycleText = new Runnable() {
        @Override
        public void run() {
            bottomLayout.cycleText();
            handler.postDelayed(this, TEXT_PERIOD_MS);
        }
    };

    public ServiceController(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The main looper makes every message and posted runnable touch views on the UI thread,
        // whichever thread sent it.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }

    public static String resourceType(String encoded) {
        return encoded;
    }

    /**
     * Keeps one callback. A later call replaces it, and with null, close stops nothing.
     */
    public void register(ServiceCallback callback) {
        this.callback = callback;
    }

    public void process(ServiceCallback callback) {
        register(callback);
    }

    /**
     * The mode follows the context's runtime type, so the web page is shown only when this
     * controller is built with a WVService.
     */
    public void handle(Intent intent) {
        if (context instanceof WVService) {
            showWebView(intent.getStringExtra(EXTRA_URL));
        } else {
            showBars();
        }
    }

    public void process(Intent intent) {
        handle(intent);
    }

    Context getContext() {
        return context;
    }

    Handler getHandler() {
        return handler;
    }

    /**
     * Whether the web view is in the window: from addView to removeView, whether or not the window
     * has attached or detached it yet.
     */
    boolean isWebVisible() {
        return webView != null && webView.getParent() != null;
    }

    /**
     * Calls the page's function with the value, as a JavaScript string.
     */
    void answer(String function, String value) {
        // The call is posted so the script runs on the UI thread even when a bridge thread calls
        // answer. It is skipped once close has cleared webView.
        handler.post(() -> {
            if (webView != null) {
                // JSONObject.quote turns the value into an escaped string literal. For example,
                // function onResult with value false becomes onResult("false"), and a null value
                // becomes an empty string literal.
                webView.evaluateJavascript(function + "(" + org.json.JSONObject.quote(value) + ")", null);
            }
        });
    }

    /**
     * Builds full-width, translucent application-overlay params. Callers choose height, gravity
     * and flags, and may narrow the width afterwards.
     */
    private static WindowManager.LayoutParams overlayParams(int height, int gravity, int flags) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    private void showBars() {
        topLayout = new VARSTopLayout(context);
        topLayout.setHandler(handler);
        topLayout.setProgress(1f);
        bottomLayout = new VARSBottomLayout(context);
        // The bars take no focus, so key input keeps going to the window behind them.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.addView(topLayout, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.TOP, flags));
        windowManager.addView(bottomLayout, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, flags));
        handler.postDelayed(cycleText, TEXT_PERIOD_MS);
    }

    private void showWebView(String url) {
        webView = new WebView(context);
        // Script must be enabled for the page to reach either bridge object.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSCallFun(context), JS_INTERFACE);
        webView.addJavascriptInterface(new JSCallFun_NFC(context), JS_NFC_INTERFACE);
        // The drag listener always returns false, so the web view still receives every touch for
        // its own scrolling and clicks.
        webView.setOnTouchListener(this::dragWebView);
        // Not touch-modal, so touches outside the web view's bounds go to the windows behind it.
        webParams = overlayParams(WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.START,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        windowManager.addView(webView, webParams);
        webView.loadUrl(url);
        // Attach runs after webView is assigned and added to the window, so requests reaching this
        // controller through Bridge find a web view in place.
        Bridge.attach(this);
    }

    /**
     * Moves the window by the finger's travel. With a last point of (100,100) and a move to
     * (105,97), x grows by 5 and y falls by 3. Other events only record the point, so a drag
     * starts where the finger landed.
     */
    private boolean dragWebView(View view, MotionEvent event) {
        if (!dragEnabled) {
            return false;
        }
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            webParams.x += rawX - lastX;
            webParams.y += rawY - lastY;
            windowManager.updateViewLayout(webView, webParams);
        }
        lastX = rawX;
        lastY = rawY;
        return false;
    }

    /**
     * Skipped while the view is out of the window, because updateViewLayout needs an added view.
     * The changed params take effect when showWebPage adds the view again.
     */
    private void updateWebView() {
        if (isWebVisible()) {
            windowManager.updateViewLayout(webView, webParams);
        }
    }

    private void showRestoreLayout() {
        // Created once and reused on later hides, so its params keep any move the user made.
        if (restoreLayout == null) {
            restoreLayout = new WVRestoreLayout(context, handler);
            restoreLayout.setRestoreHandler(handler);
            restoreParams = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Overrides overlayParams' full width so the window is only as wide as the button.
            restoreParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManager.addView(restoreLayout, restoreParams);
        }
        restoreLayout.showButtonLayout();
        restoreLayout.startButtonAnimation();
    }

    /**
     * Stops the animation before removal, then releases the layout and clears the field. The null
     * check lets close and showWebPage call this at any time.
     */
    private void removeRestoreLayout() {
        if (restoreLayout != null) {
            restoreLayout.stopButtonAnimation();
            windowManager.removeView(restoreLayout);
            restoreLayout.release();
            restoreLayout = null;
        }
    }

    /**
     * Re-adds the web view with its current params, including changes made while it was hidden.
     * The visibility check avoids a second addView of a view already in the window.
     */
    private void showWebPage() {
        removeRestoreLayout();
        if (!isWebVisible()) {
            windowManager.addView(webView, webParams);
        }
    }

    private void close() {
        // Queued messages and the text cycle are dropped first, so nothing touches views that are
        // being removed.
        handler.removeCallbacksAndMessages(null);
        // Both bars are created together in bar mode, so one check covers both.
        if (topLayout != null) {
            windowManager.removeView(topLayout);
            windowManager.removeView(bottomLayout);
            topLayout.release();
            bottomLayout.release();
        }
        removeRestoreLayout();
        if (webView != null) {
            if (isWebVisible()) {
                windowManager.removeView(webView);
            }
            webView.destroy();
            // Cleared so that isWebVisible, answer and any later message see no web view.
            webView = null;
            // Detaching stops Bridge from routing further requests to this controller.
            Bridge.detach(this);
        }
        if (callback != null) {
            // Runs last, after every view is gone.
            callback.stopService();
        }
    }

    private boolean handleMessage(Message msg) {
        // Only a RestoreEvent payload supplies a config. MSG_SHOW, MSG_SIZE and MSG_POSITION
        // therefore need one.
        ViewConfig config = msg.obj instanceof RestoreEvent ? ((RestoreEvent) msg.obj).getData() : null;
        switch (msg.what) {
            case MSG_SHOW:
                // An invisible config still loads its URL below, but the page stays out of the
                // window.
                if (config.isVisible()) {
                    showWebPage();
                }
                // A null or empty URL keeps the current page.
                if (!StringUtil.isEmpty(config.getUrl())) {
                    webView.loadUrl(config.getUrl());
                }
                break;
            case MSG_HIDE:
                // A repeated hide skips the removal and shows the existing restore layout again.
                if (isWebVisible()) {
                    windowManager.removeView(webView);
                }
                showRestoreLayout();
                break;
            case MSG_RESTORE:
                showWebPage();
                break;
            case MSG_CLOSE:
                close();
                break;
            case MSG_CAPTURE_ON:
                // Clearing FLAG_SECURE allows screenshots and screen recording of the overlay;
                // setting it blocks them.
                webParams.flags &= ~WindowManager.LayoutParams.FLAG_SECURE;
                updateWebView();
                break;
            case MSG_CAPTURE_OFF:
                webParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
                updateWebView();
                break;
            case MSG_SIZE:
                // The height must be decimal text, so "400" gives a height of 400 pixels; the
                // width stays full.
                webParams.height = Integer.parseInt(config.getSize());
                updateWebView();
                break;
            case MSG_POSITION:
                // Sets an absolute position that replaces any drag offset, and turns dragging on
                // or off.
                webParams.x = config.getX();
                webParams.y = config.getY();
                dragEnabled = config.isEnabled();
                updateWebView();
                break;
            case MSG_RESTORE_MOVED:
                // arg1 and arg2 are deltas added to the button's current position.
                restoreParams.x += msg.arg1;
                restoreParams.y += msg.arg2;
                windowManager.updateViewLayout(restoreLayout, restoreParams);
                break;
            case MSG_RESTORE_DROPPED:
                // The button settles on the screen edge nearer to where it was dropped.
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                // arg1 is the drop x. On a 1080-pixel-wide screen, a drop at 300 snaps x to 0, and
                // a drop at 700 snaps x to 1080 minus the button's width.
                restoreParams.x = msg.arg1 < screenWidth / 2 ? 0 : screenWidth - restoreLayout.getWidth();
                windowManager.updateViewLayout(restoreLayout, restoreParams);
                break;
            case VARSTopLayout.MSG_PROGRESS:
                // The seek bar sets how opaque the bars are.
                topLayout.setAlpha((Integer) msg.obj / 100f);
                bottomLayout.setAlpha((Integer) msg.obj / 100f);
                break;
            case VARSTopLayout.MSG_TOGGLE:
                // One shared flag drives both bars, so the top controls and bottom text always
                // show or hide together.
                controlsVisible = !controlsVisible;
                topLayout.setControlsVisible(controlsVisible);
                bottomLayout.setTextVisible(controlsVisible);
                break;
            case VARSTopLayout.MSG_SEEK_END:
                bottomLayout.resetText();
                break;
            default:
                // Returning false lets the Handler pass unknown codes to its own handleMessage.
                return false;
        }
        return true;
    }
}
