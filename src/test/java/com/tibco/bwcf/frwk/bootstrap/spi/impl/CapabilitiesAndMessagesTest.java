/*
 * Tests the first BWCapabilities provider that ServiceLoader finds, along with two
 * HandlerMessageBundle messages whose fields MessageBundle.initializeMessages fills from the
 * resource bundle.
 */
package com.tibco.bwcf.frwk.bootstrap.spi.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tibco.bw.thor.bootstrap.spi.BWCapabilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Capabilities as the host finds them, and the messages of HandlerMessageBundle.
 */
class CapabilitiesAndMessagesTest {

    @Test
    void capabilitiesGiveFeaturesAndLimit() throws Exception {
        final BWCapabilities capabilities = ServiceLoader.load(BWCapabilities.class).findFirst().orElseThrow();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(
                "/com/tibco/bwcf/frwk/bootstrap/spi/impl/features.json"), StandardCharsets.UTF_8))) {
            // The expected features.json value is the resource's lines joined with no separator.
            assertEquals(reader.lines().collect(Collectors.joining()), capabilities.getValue("features.json"));
        }
        assertEquals(1, capabilities.getValue("appsPerAppSpaceLimit"));
        // A key the provider does not know must give null rather than throw.
        assertNull(capabilities.getValue("unknown"));
    }

    @Test
    void messagesHoldBundleTexts() {
        // MessageFormat leaves "{0}" in place when no argument is passed, so the raw bundle text
        // comes back.
        assertEquals("Warning: {0}", HandlerMessageBundle.BW6_INFR_WARN_FORMAT.format());
        assertEquals("Reading configuration app.ini", HandlerMessageBundle.BW6_INFR_READ_CFG.format("app.ini"));
    }
}
