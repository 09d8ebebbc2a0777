package unnamed;

/**
 * Detects whether the code runs on Android rather than under Robolectric or a plain JVM.
 */

public final class RuntimeEnvironment {

    public static final Class<?> memoryClass;

    public static final boolean robolectricPresent;

    static {
        // Lookup failures of any Throwable are swallowed, so an absent class only leaves its field
        // null or false.
        Class<?> robolectricClass = null;
        Class<?> clz = null;
        try {
            clz = Class.forName("libcore.io.Memory");
        } catch (Throwable ignored) {
        }
        memoryClass = clz;
        try {
            robolectricClass = Class.forName("org.robolectric.Robolectric");
        } catch (Throwable ignored) {
        }
        robolectricPresent = robolectricClass != null;
    }

    /**
     * Reports if the currently running SDK is an Android SDK, because Android libraries behave
     * slightly differently to standard Java ones.
     */
    public static boolean isAndroid() {
        // Robolectric is excluded explicitly, so a JVM test run counts as non-Android even if the
        // libcore class loads.
        return (memoryClass != null && !robolectricPresent);
    }
}
