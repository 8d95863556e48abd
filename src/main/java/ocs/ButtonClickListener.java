/*
 * Forwards each click on the top bar's button to the layout as a MSG_TOGGLE event through
 * VARSTopLayout.sendEvent.
 */
package ocs;

import android.view.View;

import com.pririra.launcher.visualars.VARSTopLayout;

/**
 * The Visual ARS top bar's button toggles its controls.
 */
public class ButtonClickListener implements View.OnClickListener {

    private final VARSTopLayout layout;

    public ButtonClickListener(VARSTopLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        VARSTopLayout.sendEvent(layout, VARSTopLayout.MSG_TOGGLE);
    }
}
