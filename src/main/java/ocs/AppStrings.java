package ocs;

/**
 * Leaves the code's hidden strings as given: each call returns its argument unchanged.
 */
public class AppStrings extends Strings {
}
