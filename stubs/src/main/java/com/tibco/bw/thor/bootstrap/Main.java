// Stand-in for the start of the host, the bootstrap console (not available); see README.
package com.tibco.bw.thor.bootstrap;

import com.tibco.bw.thor.bootstrap.command.util.ConsoleCommand;
import com.tibco.bw.thor.bootstrap.spi.ProductHandler;

import java.util.ServiceLoader;

/**
 * Runs one command: {@code Main <type> <action>} hands the action to the product handler of the
 * type and exits with its exit code.
 */
public final class Main {

    private Main() {
    }

    public static void main(final String[] args) {
        for (final ProductHandler handler : ServiceLoader.load(ProductHandler.class)) {
            if (handler.getType().equals(args[0])) {
                handler.handleCommand(new ConsoleCommand(args[1], String.join(" ", args)), System.getenv());
                System.exit(handler.getExitCode());
            }
        }
        System.err.println("No product handler for type " + args[0]);
        System.exit(1);
    }
}
