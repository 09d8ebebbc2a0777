package unnamed;

/**
 * Logs a message and returns an empty result.
 */
public final class LogHelper3 {

    /**
     * Generate a log message from a given String value, StartCallParams object and class type
     *
     * @param message Message to be displayed
     * @param data    Start call data
     * @param clazz   Class which is calling the method (we are interested in the class/type name to be included on the log message)
     * @param method  Method which is calling the log helper (we are interested in its name to be included in the log message)
     * @return Empty BundleParcel object
     */
    public static BundleParcel logAndReturn(String message, StartCallParams data, String clazz, String method) {
        // data goes into the message through its string form. A null data prints as "null".
        UiLog.debug(clazz, method, message + data);
        // Every call returns whatever the empty factory creates.
        return BundleParcel.EmptyFactory.create();
    }
}
