/*
 * Handles console commands for the "bwce" product type and accepts only the setup action, compared
 * case-insensitively. It delegates that action to a new BWCFSetupActionHandler and records the
 * outcome in exitCode, which callers read through getExitCode after handleCommand.
 */
package com.tibco.bwcf.frwk.bootstrap.spi.impl;

import com.tibco.bw.thor.bootstrap.command.util.ConsoleCommand;
import com.tibco.bw.thor.bootstrap.spi.ProductHandler;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BWCFProductHandler implements ProductHandler {
    
    private final Logger logger = LoggerFactory.getLogger(this.getClass().getName());
    /**
     * Starts at 0 and becomes 1 for an unsupported action or 2 when setup throws. It is never
     * reset, so a later success keeps an earlier failure code.
     */
    private int exitCode = 0;

    @Override
    public String getType() {
        return "bwce";
    }

    @Override
    public int getExitCode() {
        return exitCode;
    }

    @Override
    public void handleCommand(final ConsoleCommand command, final Map<String, String> props) {
        if (!"setup".equalsIgnoreCase(command.getAction())) {
            logger.error("Unsupported action {} in the command : {}, type help to list all supported actions",
                    command.getAction(), command.getFullCommand());
            exitCode = 1;
            return;
        }
        try {
            BWCFSetupActionHandler handler = new BWCFSetupActionHandler();
            handler.setup(command, props);
            
        } catch (Exception e) {
            logger.error("Failed to execute command " + command.getAction(), e);
            exitCode = 2;
        }
    }

}
