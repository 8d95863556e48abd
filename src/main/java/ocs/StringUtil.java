/*
 * An empty subclass, so code in ocs calls Commons Lang StringUtils statics such as isEmpty through
 * this name.
 */
package ocs;

import org.apache.commons.lang3.StringUtils;

public class StringUtil extends StringUtils {
}
