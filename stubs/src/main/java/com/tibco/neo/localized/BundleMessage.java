// Stand-in for a message of the localized-messages library (not available); see README.
package com.tibco.neo.localized;

import java.text.MessageFormat;

/**
 * A message of a resource bundle.
 */
public class BundleMessage {

    private final String text;

    public BundleMessage(final String text) {
        this.text = text;
    }

    /**
     * @return the text with its {n} placeholders filled from args
     */
    public String format(final Object... args) {
        return MessageFormat.format(text, args);
    }
}
