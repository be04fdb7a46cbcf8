// Stand-in for the base class of the localized-messages library (not available); see README.
package com.tibco.neo.localized;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base class of message holders: public static BundleMessage fields filled from the resource
 * bundle named by the class's BUNDLE_NAME constant.
 */
public abstract class MessageBundle {

    /**
     * Sets each public static BundleMessage field of clazz from the bundle entry of the same name.
     */
    protected static void initializeMessages(final Class<?> clazz) {
        try {
            final String bundleName = (String) clazz.getField("BUNDLE_NAME").get(null);
            final ResourceBundle bundle = ResourceBundle.getBundle(bundleName,
                    Locale.getDefault(), clazz.getClassLoader());
            for (final Field field : clazz.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == BundleMessage.class) {
                    field.set(null, new BundleMessage(bundle.getString(field.getName())));
                }
            }
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to initialize messages of " + clazz.getName(), e);
        }
    }
}
