package com.calmetra.libs.notifications;

import androidx.annotation.NonNull;

import com.calmetra.libs.notifications.logger.Logger;

import unnamed.LibraryLogger;

/**
 * Entry point used to initialize the library.
 */
public final class NotificationsLibrary {

    /**
     * Only static members, so instances are prevented.
     */
    private NotificationsLibrary() {
    }

    /**
     * Initializes the library with the given {@link LibraryLogger}.
     *
     * @param logger The logger to use inside this library
     */
    public static void initialize(@NonNull LibraryLogger logger) {
        Logger.set(logger);
    }

}
