package com.dortatra.wcl;

/**
 * Debugging aids of the engine.
 */
public final class Debug {
    private Debug() {
    }

    /**
     * Writes a core dump of the engine's process, for a developer to read.
     */
    public static native void coredump();
}
