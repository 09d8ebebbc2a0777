/*
 * Holds one process-wide LibraryLogger in a static field that set replaces and get returns; get
 * yields null until set has been called.
 */
package com.calmetra.libs.notifications.logger;

import unnamed.LibraryLogger;

/**
 * Logger.
 */
public final class Logger {

    private Logger() {
        // Private constructor.
    }

    //******************** VARIABLES ********************

    private static LibraryLogger logger;

    public static LibraryLogger get() {
        return logger;
    }

    public static void set(LibraryLogger logger) {
        Logger.logger = logger;
    }
}
