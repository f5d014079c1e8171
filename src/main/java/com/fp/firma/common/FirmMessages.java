package com.fp.firma.common;

import java.util.ResourceBundle;

/**
 * The signing settings, from firma.properties; a system property of the same name takes the
 * place of a setting (e.g. -Ddir.ruta.base.repositorio=/ruta).
 */
public final class FirmMessages {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.fp.firma.common.firma");

    private FirmMessages() {
    }

    public static String getString(String key) {
        // The bundle is read first, so a key missing from firma.properties throws
        // MissingResourceException even when the system property is set.
        return System.getProperty(key, BUNDLE.getString(key));
    }
}
