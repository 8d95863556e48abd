/*
 * Adds no members of its own; util code uses Log's members under this name.
 */
package util;

import com.pririra.util.Log;

public class AppLog extends Log {
}
