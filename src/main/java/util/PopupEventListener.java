/*
 * Two no-argument callbacks; the caller decides which events fire each one.
 */
package util;

public interface PopupEventListener {

    void onHomePressed();

    void onHomeLongPressed();
}
