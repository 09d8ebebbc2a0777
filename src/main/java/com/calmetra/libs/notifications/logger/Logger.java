package com.calmetra.libs.notifications.logger;

import unnamed.Logger2;

/**
 * Logger.
 */
public final class Logger {

    private Logger() {
        // Private constructor.
    }

    //******************** VARIABLES ********************

    private static Logger2 logger;

    /**
     * Returns null until set has been called; set replaces the shared instance for every caller.
     */
    public static Logger2 get() {
        return logger;
    }

    public static void set(Logger2 logger) {
        Logger.logger = logger;
    }
}
