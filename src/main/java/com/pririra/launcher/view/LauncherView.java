/*
 * Shows an empty full-screen activity that can vibrate once on arrival. Both onCreate and
 * onNewIntent replace the content with a blank LinearLayout, then read a boolean extra named by
 * vibrateExtraKey and, on API 26 and above, run a 300 ms one-shot vibration. onStop finishes the
 * activity, so it only lives while it is visible and every later launch starts again from
 * onCreate.
 */
package com.pririra.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.LinearLayout;

import com.pririra.util.Log;

import ocs.AppStrings;
import ocs.StringTable;

public class LauncherView extends Activity {

    /**
     * Name of the boolean extra checked in both onCreate and onNewIntent; it is public and static
     * so code that builds the launching intent can use the same key.
     */
    public static String vibrateExtraKey = AppStrings.decodeString("");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(StringTable.decodeString(""), AppStrings.decodeString(""));

        //--------------------------------------------------------------------------------------------------
        // LinearLayout 생성
        //--------------------------------------------------------------------------------------------------
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The root is an empty LinearLayout that fills the window, so the activity shows nothing
        // but a blank surface.
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(rootLayoutParams);

        setContentView(rootLayout);

        //--------------------------------------------------------------------------------------------------
        Intent intent = getIntent();
        // The default of false means an intent without this extra never triggers a vibration.
        if (intent.getBooleanExtra(vibrateExtraKey, false)) {
            Vibrator vibe = (Vibrator) getSystemService(StringTable.decodeString(""));

            // VibrationEffect needs API 26; on older versions this block is skipped and no
            // vibration happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    vibe.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                    Log.d(AppStrings.decodeString(""), StringTable.decodeString(""));
                } catch (Exception e) {
                    Log.printStackTrace(e);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Runs when an existing instance receives a new intent. It repeats the onCreate steps but
        // reads the extra from the intent argument, because getIntent() still returns the first
        // intent unless setIntent is called.
        super.onNewIntent(intent);
        Log.d(StringTable.decodeString(""), AppStrings.decodeString(""));

        //--------------------------------------------------------------------------------------------------
        // LinearLayout 생성
        //--------------------------------------------------------------------------------------------------
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(rootLayoutParams);

        // Replaces whatever content was set before with a new empty layout.
        setContentView(rootLayout);

        //--------------------------------------------------------------------------------------------------
        if (intent.getBooleanExtra(vibrateExtraKey, false)) {
            Vibrator vibe = (Vibrator) getSystemService(StringTable.decodeString(""));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    vibe.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                    Log.d(AppStrings.decodeString(""), StringTable.decodeString(""));
                } catch (Exception e) {
                    Log.printStackTrace(e);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on every stop keeps a hidden instance from staying in the back stack, so the
        // next launch builds a fresh one.
        finish();
    }
}
