/*
 * Contract for looking up a product capability value by string key.
 */
package com.tibco.bw.thor.bootstrap.spi;

public interface BWCapabilities
{
    public Object getValue(final String key);
}
