package com.dortatra.wcl.sdk.plugin.session;

/**
 * The plugin session store was used before its database was opened.
 */
public class PluginDatabaseException extends Exception {
    public PluginDatabaseException(String message) {
        super(message);
    }
}
