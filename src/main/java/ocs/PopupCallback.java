/*
 * PopupEventReceiver calls these when the system dialogs close.
 */
package ocs;

public interface PopupCallback {

    /**
     * The home key was pressed while the pop-up showed.
     */
    void onSkip();

    /**
     * The recent apps key was pressed while the pop-up showed.
     */
    void onAlternateDismiss();
}
