package unnamed;

public final class DebugLog {

    // Appends the flag to the builder and logs the built text at debug level.
    public static void debugWithFlag(StringBuilder builder, boolean isWall, String tag, String message) {
        // The caller's builder is modified here, so a reused builder keeps the appended flag.
        builder.append(isWall);
        UiLog.debug(tag, message, builder.toString());
    }
}
