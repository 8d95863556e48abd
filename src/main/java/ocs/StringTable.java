/*
 * Builds the reply to a pop-up's launcher: a result code and item id are set one by one, then
 * copied onto a clone of the launch intent by toReply. The static get and lookup return their
 * argument as is, and the constructor does not keep its Context.
 */
package ocs;

import android.content.Context;
import android.content.Intent;

/**
 * A pop-up's result, reported by CompletionTask to the party that launched it.
 *
 * <p>Its static calls leave the code's hidden strings as given: each returns its argument
 * unchanged.
 */
public class StringTable extends Strings {

    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_ITEM_ID = "itemId";

    private String resultCode;
    private String itemId;

    public StringTable(Context context) {
    }

    public static String get(String encoded) {
        return encoded;
    }

    public static String lookup(String encoded) {
        return encoded;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * The launching party's reply intent, carrying this result.
     */
    Intent toReply(Intent launchIntent) {
        // The copy carries over the launch intent's action, component and extras while leaving the
        // original unchanged. A field that was never set goes in as a null extra.
        return new Intent(launchIntent)
                .putExtra(EXTRA_RESULT_CODE, resultCode)
                .putExtra(EXTRA_ITEM_ID, itemId);
    }
}
