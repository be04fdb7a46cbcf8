/*
 * Tests the bwce product handler the way the host's Main reaches it. Each test finds the handler
 * through ServiceLoader and hands it one ConsoleCommand whose TIBCO_HOME property points at a
 * fresh JUnit temporary folder. It then checks the exit code and the files left there. The
 * expected codes are 0 for setup, 1 for an unsupported action and 2 when TIBCO_HOME is absent.
 */
package com.tibco.bwcf.frwk.bootstrap.spi.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tibco.bw.thor.bootstrap.command.util.ConsoleCommand;
import com.tibco.bw.thor.bootstrap.spi.ProductHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bwce handler as the host finds it, run on a temporary TIBCO_HOME.
 */
class BWCFProductHandlerTest {

    @TempDir
    Path tibcoHome;

    /**
     * Builds a new ServiceLoader on every call. orElseThrow fails the test when no provider
     * reports the type bwce.
     */
    private int run(final String action, final Map<String, String> props) {
        final ProductHandler handler = ServiceLoader.load(ProductHandler.class).stream()
                .map(ServiceLoader.Provider::get)
                .filter(h -> "bwce".equals(h.getType()))
                .findFirst().orElseThrow();
        // The full command mirrors a console line such as "bwce setup", the way Main joins its
        // arguments.
        handler.handleCommand(new ConsoleCommand(action, "bwce " + action), props);
        return handler.getExitCode();
    }

    @Test
    void unsupportedActionExitsOneAndCreatesNothing() throws Exception {
        // install is not a supported action, so exit code 1 is expected and the temporary home
        // must stay empty.
        assertEquals(1, run("install", Map.of("TIBCO_HOME", tibcoHome.toString())));
        try (Stream<Path> files = Files.list(tibcoHome)) {
            assertEquals(0, files.count());
        }
    }

    @Test
    void setupWithoutTibcoHomeExitsTwo() {
        assertEquals(2, run("setup", Map.of()));
    }

    @Test
    void setupLaysOutProductHome() throws Exception {
        // The capitalised "Setup" checks that the action is matched regardless of case.
        assertEquals(0, run("Setup", Map.of("TIBCO_HOME", tibcoHome.toString())));

        final Path bwHome = tibcoHome.resolve("bwce").resolve("2.4");
        assertEquals(bwHome.toString(), System.getProperty("BW_HOME"));
        for (final String entry : new String[] {"bin/bwcommon.tra_template", "config/logback.xml",
                "ext/palettes", "system/hotfix/lib", "system/lib/bw.ini_template", "system/design/plugins",
                "docker/Dockerfile", "docker/resources/addons/monitor-agents", "docker/scripts/start.sh"}) {
            assertTrue(Files.exists(bwHome.resolve(entry)), entry);
        }
        // Backslashes become forward slashes so that on Windows the expected path matches the
        // substituted text.
        final String home = tibcoHome.toString().replace("\\", "/");
        for (final String substituted : new String[] {"bin/bwappnode.tra", "config/appnode_config.ini"}) {
            final String text = Files.readString(bwHome.resolve(substituted));
            assertTrue(text.contains(home + "/bwce/2.4"), substituted);
            assertFalse(text.contains("_ESC"), substituted);
        }
    }

    @Test
    void setupAgainKeepsExistingLayout() throws Exception {
        final Map<String, String> props = Map.of("TIBCO_HOME", tibcoHome.toString());
        assertEquals(0, run("setup", props));
        // ext/shared must already exist after the first setup, because writeString does not create
        // parent folders.
        final Path userFile = tibcoHome.resolve("bwce/2.4/ext/shared/user.txt");
        Files.writeString(userFile, "kept");
        assertEquals(0, run("setup", props));
        assertEquals("kept", Files.readString(userFile));
    }
}
