/*
 * Forwards seek bar changes to a VARSTopLayout through its static sendEventWithData. Only drags by
 * the user send progress, and lifting the thumb always sends the final position.
 */
package ocs;

import android.widget.SeekBar;

import com.pririra.launcher.visualars.VARSTopLayout;

/**
 * The Visual ARS top bar's seek bar: the user's progress, then the progress where the seek ended.
 */
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final VARSTopLayout layout;

    public ProgressSeekListener(VARSTopLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code, such as setProgress, are skipped so they do not echo back as
        // events.
        if (fromUser) {
            VARSTopLayout.sendEventWithData(layout, VARSTopLayout.MSG_PROGRESS, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This is sent even when the value never changed, so a plain tap still ends a seek.
        VARSTopLayout.sendEventWithData(layout, VARSTopLayout.MSG_SEEK_END, seekBar.getProgress());
    }
}
