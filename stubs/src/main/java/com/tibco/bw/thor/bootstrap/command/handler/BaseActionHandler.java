// Stand-in for the host's base class of action handlers (the bootstrap console is not available); see README.
package com.tibco.bw.thor.bootstrap.command.handler;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Base class of the handlers of one console action.
 */
public abstract class BaseActionHandler {

    /**
     * @param props the host's properties
     * @return the path given by the TIBCO_HOME entry
     * @throws IllegalStateException when the entry is missing or empty
     */
    protected Path initTibcoHome(final Map<String, String> props) {
        final String tibcoHome = props.get("TIBCO_HOME");
        if (tibcoHome == null || tibcoHome.isEmpty()) {
            throw new IllegalStateException("TIBCO_HOME is not set");
        }
        return Paths.get(tibcoHome);
    }
}
