/*
 * Carries one pop-up's text, styling, expiry and launch or contact action as plain values with
 * getters only. Nothing in the class assigns a field, so each stays at its Java default (null for
 * the strings, 0 for launchFlag and securityType) unless it is filled in from outside, for
 * instance by Java deserialization, which Serializable permits.
 */
package ocs;

import java.io.Serializable;

/**
 * One pop-up's content and the action its confirm button starts, as the launching party sends it.
 */
public class PopupItem implements Serializable {

    /**
     * This is a fixed serial version. Under Java's rules, fields added later still load from older
     * serialized data with their default values, and data for removed fields is ignored.
     */
    private static final long serialVersionUID = 1L;

    private String itemId;
    private String actionType;
    private String actionSubType;
    private String launchTarget;
    private String launchOption;
    private String launchData;
    private String launchExtra;
    /**
     * Flag bits are combined with OR; 0 adds no flags.
     */
    private int launchFlag;
    private String contactTarget;
    private String contactData;
    /**
     * This is a bit set of SecurityType masks. Test a bit with securityType &
     * SecurityType.X.byteValue(). For example, 0x06 holds FINGERPRINT and SECURE_FINGERPRINT but
     * not SECURE.
     */
    private byte securityType;
    private String title;
    private String titleColor;
    private String titleSize;
    private String titleEmphasis;
    private String message;
    private String messageColor;
    private String messageSize;
    private String messageEmphasis;
    /**
     * The expiry values are kept as text, like the sizes, so callers must parse them and handle
     * null or non-numeric values.
     */
    private String expireTo;
    private String expireSeconds;

    public String getItemId() {
        return itemId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionSubType() {
        return actionSubType;
    }

    /**
     * The package of the app to start.
     */
    public String getLaunchTarget() {
        return launchTarget;
    }

    /**
     * The activity of the app to start.
     */
    public String getLaunchOption() {
        return launchOption;
    }

    public String getLaunchData() {
        return launchData;
    }

    public String getLaunchExtra() {
        return launchExtra;
    }

    /**
     * Intent flags added to the started intent.
     */
    public int getLaunchFlag() {
        return launchFlag;
    }

    /**
     * The intent action of the contact action.
     */
    public String getContactTarget() {
        return contactTarget;
    }

    public String getContactData() {
        return contactData;
    }

    public byte getSecurityType() {
        return securityType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleSize() {
        return titleSize;
    }

    public String getTitleEmphasis() {
        return titleEmphasis;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageColor() {
        return messageColor;
    }

    public String getMessageSize() {
        return messageSize;
    }

    public String getMessageEmphasis() {
        return messageEmphasis;
    }

    public String getExpireTo() {
        return expireTo;
    }

    public String getExpireSeconds() {
        return expireSeconds;
    }
}
