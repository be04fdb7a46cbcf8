// Stand-in for the host's console command (the bootstrap console is not available); see README.
package com.tibco.bw.thor.bootstrap.command.util;

/**
 * A command typed on the console: its action and the whole line as typed.
 */
public class ConsoleCommand {

    private final String action;
    private final String fullCommand;

    public ConsoleCommand(final String action, final String fullCommand) {
        this.action = action;
        this.fullCommand = fullCommand;
    }

    public String getAction() {
        return action;
    }

    public String getFullCommand() {
        return fullCommand;
    }
}
