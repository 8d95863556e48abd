/*
 * Builds a bottom strip that shows one line from a string-array resource at a time, using a text
 * color read from a string resource. The constructor sizes the strip to the screen width, inflates
 * a FrameLayout by resource name and finds its TextView. The public methods then move through the
 * array, set arbitrary text, or show and hide the text. Every public method returns early once
 * release() has cleared textView. cycleText, setText and resetText also do nothing while the text
 * is not shown.
 */
package com.pririra.launcher.visualars;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririra.util.ResourceUtil;

import ocs.ResourceStrings;
import ocs.SystemStrings;

public class VARSBottomLayout extends LinearLayout {
    //----------------------------------------------------------------------------------------------------
    // Field
    //----------------------------------------------------------------------------------------------------
    private static final int HEIGHT = 30;
    private FrameLayout frame;
    private LinearLayout container;
    private TextView textView;
    private String textColor;
    private String[] texts;
    /**
     * Index into texts of the line now displayed; only cycleText and resetText change it.
     */
    private int currentIndex = 0;

    //----------------------------------------------------------------------------------------------------
    // Public Method
    //----------------------------------------------------------------------------------------------------
    public VARSBottomLayout(Context context) {
        super(context);
        //--------------------------------------------------------------------------------------------------
        // 문구 배열
        //--------------------------------------------------------------------------------------------------
        int id = ResourceUtil.getIdentifier(context, SystemStrings.decodeString(""), ResourceStrings.decodeString(""));
        // The array must hold at least one entry, because the constructor shows texts[0] right
        // away.
        texts = context.getResources().getStringArray(id);

        //--------------------------------------------------------------------------------------------------
        // 텍스트 색상
        //--------------------------------------------------------------------------------------------------
        id = ResourceUtil.getIdentifier(context, SystemStrings.decodeString(""), ResourceStrings.decodeString(""));
        textColor = context.getResources().getString(id);

        //--------------------------------------------------------------------------------------------------
        // 레이아웃 크기 설정
        //--------------------------------------------------------------------------------------------------
        WindowManager windowManager = (WindowManager) context.getSystemService(SystemStrings.decodeString(""));
        int width = windowManager.getDefaultDisplay().getWidth();

        // HEIGHT is passed to LayoutParams as raw pixels, not dp, so the strip is 30 px tall on
        // any screen density.
        setLayoutParams(new LinearLayout.LayoutParams(width, HEIGHT));

        //--------------------------------------------------------------------------------------------------
        // 레이아웃 생성
        //--------------------------------------------------------------------------------------------------
        id = ResourceUtil.getIdentifier(context, ResourceStrings.decodeString(""), SystemStrings.decodeString(""));
        // The layout is inflated with attachToRoot false so it picks up layout params for this
        // parent, and then it is added explicitly.
        frame = (FrameLayout) LayoutInflater.from(context).inflate(id, this, false);
        addView(frame);

        id = ResourceUtil.getIdentifier(context, ResourceStrings.decodeString(""), SystemStrings.decodeString(""));
        container = findViewById(id);

        id = ResourceUtil.getIdentifier(context, ResourceStrings.decodeString(""), SystemStrings.decodeString(""));
        textView = findViewById(id);
        textView.setVisibility(View.VISIBLE);
        // Color.parseColor throws IllegalArgumentException unless the resource string is a color
        // format it accepts, such as "#RRGGBB".
        textView.setTextColor(Color.parseColor(textColor));
        textView.setText(texts[currentIndex]);
        // The selected state is what a TextView needs for marquee scrolling, if the inflated
        // layout turns marquee on.
        textView.setSelected(true);
    }

    //----------------------------------------------------------------------------------------------------
    public void release() {
        textView = null;
        frame = null;
    }

    //----------------------------------------------------------------------------------------------------
    public void cycleText() {
        if (textView == null) {
            return;
        }
        // isShown() is false when this view or any ancestor is not visible or not attached to a
        // window. Cycling while the text is hidden, for example after setTextVisible(false),
        // leaves the index unchanged.
        if (!textView.isShown()) {
            return;
        }
        currentIndex++;
        // Wraps around at the end. With 3 texts and index 2, the increment gives 3, which equals
        // the length, so the index goes back to 0.
        if (currentIndex == texts.length) {
            currentIndex = 0;
        }
        textView.setText(texts[currentIndex]);
    }

    //----------------------------------------------------------------------------------------------------
    public void setTextVisible(boolean visible) {
        if (textView == null) {
            return;
        }
        int value;
        if (visible) {
            value = View.VISIBLE;
        } else {
            // INVISIBLE rather than GONE keeps the text's space in the layout, so the strip does
            // not change size.
            value = View.INVISIBLE;
        }
        textView.setVisibility(value);
    }

    //----------------------------------------------------------------------------------------------------
    public void setText(String text) {
        if (textView == null) {
            return;
        }
        if (!textView.isShown()) {
            return;
        }
        // Shows arbitrary text without touching currentIndex, so the next cycleText continues from
        // the stored array position.
        textView.setText(text);
    }

    //----------------------------------------------------------------------------------------------------
    public void resetText() {
        if (textView == null) {
            return;
        }
        if (!textView.isShown()) {
            return;
        }
        currentIndex = 0;
        textView.setText(texts[0]);
    }
}
