/*
 * Loads the config with java.util.Properties. Keys are LabelType names, and comments, blank lines
 * and the '=' or ':' separators follow Properties rules.
 */
package ocs;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * A saved label config: one "TYPE=label" line for each LabelType that has a label.
 */
public class LabelConfig {

    private final Properties labels = new Properties();

    public LabelConfig(String config) {
        try {
            labels.load(new StringReader(config));
        } catch (IOException e) {
            // A StringReader does no I/O, but load declares IOException, so it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The label for the type, or null when the config has none.
     */
    public String getLabel(LabelType type) {
        return labels.getProperty(type.name());
    }
}
