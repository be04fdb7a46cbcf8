package com.tibco.bw.thor.bootstrap.spi;

import com.tibco.bw.thor.bootstrap.command.util.ConsoleCommand;

import java.util.Map;

/**
 * Handles the console commands of one product type; the host finds implementations with
 * java.util.ServiceLoader.
 */
public interface ProductHandler
{
    /**
     * @return the product type this handler serves, as typed on the console
     */
    public String getType();

    /**
     * @return the exit code the host ends with after the commands handled so far
     */
    public int getExitCode();

    /**
     * @param command the typed command
     * @param props the host's properties, such as TIBCO_HOME
     */
    public void handleCommand(final ConsoleCommand command, final Map<String, String> props);
}
