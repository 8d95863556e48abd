/*
 * Holds one service's settings and is filled only from a Parcel. The private constructor reads a
 * call-state byte and then sixteen strings, and writeToParcel writes them in the same order. The
 * getters then hand out the pop-up's texts and styles and the app or web target.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One CallQuest service: the pop-up's texts and styles, and the app or page it opens.
 */
public class CallQuestServiceData implements Parcelable {

    /**
     * A bitmask of the LauncherConstants END_FROM flags. For example, 0x01 | 0x04 = 0x05 marks
     * both ringing cases, and (0x05 & 0x02) == 0 shows END_FROM_CALLING is not set.
     */
    private byte checkCallState;
    private String serviceClass;
    private String serviceType;
    private String appID;
    private String appMainActivity;
    private String appParam;
    private String appDownload;
    private String etcOrder;
    private String webUrl;
    private String popupTitle;
    private String popupTitleFontColor;
    /**
     * Font sizes, colours and types are kept as strings, unparsed.
     */
    private String popupTitleFontSize;
    private String popupTitleFontType;
    private String popupMessage;
    private String popupMessageFontColor;
    private String popupMessageFontSize;
    private String popupMessageFontType;

    /**
     * The only constructor is private, so instances come only from CREATOR. The read order must
     * match writeToParcel exactly: Parcel values carry no names, so a swapped pair of reads would
     * silently move values between fields.
     */
    private CallQuestServiceData(Parcel source) {
        // The byte comes first because writeToParcel writes it first.
        checkCallState = source.readByte();
        serviceClass = source.readString();
        serviceType = source.readString();
        appID = source.readString();
        appMainActivity = source.readString();
        appParam = source.readString();
        appDownload = source.readString();
        etcOrder = source.readString();
        webUrl = source.readString();
        popupTitle = source.readString();
        popupTitleFontColor = source.readString();
        popupTitleFontSize = source.readString();
        popupTitleFontType = source.readString();
        popupMessage = source.readString();
        popupMessageFontColor = source.readString();
        popupMessageFontSize = source.readString();
        popupMessageFontType = source.readString();
    }

    /**
     * The LauncherConstants call-state bits of the call that the service follows.
     */
    public byte getCheckCallState() {
        return checkCallState;
    }

    /**
     * Named in the service's feedback.
     */
    public String getServiceClass() {
        return serviceClass;
    }

    /**
     * How the service opens: an app or a browser page.
     */
    public String getServiceType() {
        return serviceType;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppMainActivity() {
        return appMainActivity;
    }

    public String getAppParam() {
        return appParam;
    }

    /**
     * Where the app is downloaded when it is not installed.
     */
    public String getAppDownload() {
        return appDownload;
    }

    /**
     * Passed on to the started app or page.
     */
    public String getEtcOrder() {
        return etcOrder;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public String getPopupTitleFontColor() {
        return popupTitleFontColor;
    }

    public String getPopupTitleFontSize() {
        return popupTitleFontSize;
    }

    public String getPopupTitleFontType() {
        return popupTitleFontType;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public String getPopupMessageFontColor() {
        return popupMessageFontColor;
    }

    public String getPopupMessageFontSize() {
        return popupMessageFontSize;
    }

    public String getPopupMessageFontType() {
        return popupMessageFontType;
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format that the constructor reads. A new field must go at
        // the same position in both places.
        dest.writeByte(checkCallState);
        dest.writeString(serviceClass);
        dest.writeString(serviceType);
        dest.writeString(appID);
        dest.writeString(appMainActivity);
        dest.writeString(appParam);
        dest.writeString(appDownload);
        dest.writeString(etcOrder);
        dest.writeString(webUrl);
        dest.writeString(popupTitle);
        dest.writeString(popupTitleFontColor);
        dest.writeString(popupTitleFontSize);
        dest.writeString(popupTitleFontType);
        dest.writeString(popupMessage);
        dest.writeString(popupMessageFontColor);
        dest.writeString(popupMessageFontSize);
        dest.writeString(popupMessageFontType);
    }

    /**
     * Named CREATOR and public static, as Parcelable requires; it calls the private constructor.
     */
    public static final Creator<CallQuestServiceData> CREATOR = new Creator<CallQuestServiceData>() {
        @Override
        public CallQuestServiceData createFromParcel(Parcel source) {
            return new CallQuestServiceData(source);
        }

        @Override
        public CallQuestServiceData[] newArray(int size) {
            return new CallQuestServiceData[size];
        }
    };
}
