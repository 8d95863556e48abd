/*
 * Its static get is the identity: get("x") returns "x".
 */
package ocs;

/**
 * Leaves the code's hidden strings as given: each call returns its argument unchanged.
 */
public class IntentKeys extends Strings {

    public static String get(String encoded) {
        return encoded;
    }
}
