package com.pririra.launcher;

import ocs.Strings;

/**
 * Leaves the code's hidden strings as given: each call returns its argument unchanged.
 */
public class CallQuestServiceInfo extends Strings {
}
