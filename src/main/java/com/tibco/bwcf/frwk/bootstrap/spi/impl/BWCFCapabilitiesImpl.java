package com.tibco.bwcf.frwk.bootstrap.spi.impl;

import com.tibco.bw.thor.bootstrap.spi.BWCapabilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides information about BW capabilities of this product.
 */
public final class BWCFCapabilitiesImpl implements BWCapabilities {

    private static final Logger logger = LoggerFactory.getLogger(BWCFCapabilitiesImpl.class);
    /**
     *
     * @param key unique identifier for a particular aspect of BW capabilities
     * @return information about the requested BW capabilities aspect or null if such information doesn't exist
     */
    @Override
    public Object getValue(final String key) {
        // A string switch throws NullPointerException on a null key; unknown keys return null.
        switch (key) {
            case "features.json":
                //Return features.json file content of the product jar
                return getFeaturesFile();
            case "appsPerAppSpaceLimit":
                return 1;
            default:
                return null;
        }
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped. A missing resource or any
     * read failure is logged and gives an empty string, never null.
     */
    private String getFeaturesFile() {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                BWCFCapabilitiesImpl.class.getClassLoader().getResourceAsStream("com/tibco/bwcf/frwk/bootstrap/spi/impl/features.json")))) {
            final StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (final Exception ex) {
            logger.error("Failed to read features.json file", ex);
        }
        return "";
    }
}
