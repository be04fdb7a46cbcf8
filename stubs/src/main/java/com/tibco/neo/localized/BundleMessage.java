// Stand-in for a message of the localized-messages library (not available); see README.
package com.tibco.neo.localized;

import java.text.MessageFormat;

/**
 * A message of a resource bundle: its key and its text.
 */
public class BundleMessage {

    private final String key;
    private final String text;

    public BundleMessage(final String key, final String text) {
        this.key = key;
        this.text = text;
    }

    /**
     * @return the text with its {n} placeholders filled from args
     */
    public String format(final Object... args) {
        return MessageFormat.format(text, args);
    }
}
