/*
 * The constant names are the keys that LabelConfig looks up.
 */
package ocs;

/**
 * What a label is for: the app's own requests, or its web pages.
 */
public enum LabelType {
    APP,
    WEB
}
