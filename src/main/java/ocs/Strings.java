/*
 * Both statics hand back the same reference they receive, null included.
 */
package ocs;

/**
 * Leaves the code's hidden strings as given: each call returns its argument unchanged.
 */
public class Strings {

    public static String decodeString(String encoded) {
        return encoded;
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
