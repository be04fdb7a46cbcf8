/*
 * Declares localized messages as static BundleMessage fields of a MessageBundle subclass, with
 * BUNDLE_NAME holding the resource bundle base name.
 */
package com.tibco.bwcf.frwk.bootstrap.spi.impl;

import com.tibco.neo.localized.BundleMessage;
import com.tibco.neo.localized.MessageBundle;

public class HandlerMessageBundle extends MessageBundle {

    public static final String BUNDLE_NAME = "com.tibco.bwcf.frwk.bootstrap.spi.impl.Resources";

    public static BundleMessage BW6_INFR_DEBUG_FORMAT1;
    public static BundleMessage BW6_INFR_ERROR_FORMAT;
    public static BundleMessage BW6_INFR_EXCP_FORMAT;
    public static BundleMessage BW6_INFR_READ_CFG;
    public static BundleMessage BW6_INFR_TRACE_FORMAT1;
    public static BundleMessage BW6_INFR_UNEXP_EXCP_FORMAT;
    public static BundleMessage BW6_INFR_WARN_FORMAT;
    static {
        // Runs once at class initialization, passing this class to the inherited
        // initializeMessages before any outside code can read these fields.
        initializeMessages(HandlerMessageBundle.class);
    }
 }
