/*
 * Carries one push id through a Parcel. writeToParcel writes the single string, and CREATOR reads
 * it back into a new instance, so both sides must keep the same one-field layout.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CallQuest push that a pop-up shows; its feedback names the push by its id.
 */
public class CallQuestPayloadData implements Parcelable {

    private final String payloadId;

    public CallQuestPayloadData(String payloadId) {
        this.payloadId = payloadId;
    }

    public String getPayloadId() {
        return payloadId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written and read back as null.
        dest.writeString(payloadId);
    }

    public static final Creator<CallQuestPayloadData> CREATOR = new Creator<CallQuestPayloadData>() {
        @Override
        public CallQuestPayloadData createFromParcel(Parcel source) {
            // Reads the one string that writeToParcel wrote.
            return new CallQuestPayloadData(source.readString());
        }

        @Override
        public CallQuestPayloadData[] newArray(int size) {
            return new CallQuestPayloadData[size];
        }
    };
}
