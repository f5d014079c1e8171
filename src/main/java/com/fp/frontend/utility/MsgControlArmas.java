package com.fp.frontend.utility;

import java.util.ResourceBundle;

/** The messages of the firearms screens, from MsgControlArmas.properties. */
public final class MsgControlArmas {

    /**
     * Loaded once, in the default locale; an unknown key throws MissingResourceException.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.fp.frontend.utility.MsgControlArmas");

    private MsgControlArmas() {
    }

    public static String getProperty(String key) {
        return BUNDLE.getString(key);
    }
}
