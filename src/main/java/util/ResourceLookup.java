/*
 * Adds no members; util code reaches ResourceUtil's members through this name.
 */
package util;

import com.pririra.util.ResourceUtil;

public class ResourceLookup extends ResourceUtil {
}
