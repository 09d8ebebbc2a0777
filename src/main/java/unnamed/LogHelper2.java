package unnamed;

public final class LogHelper2 {

    /**
     * Arguments are passed reordered: text goes first, errorMsg second, and tag concatenated with
     * article last.
     */
    public static void logError(String tag, String article, String text, String errorMsg) {
        UiLog.warn(text, errorMsg, tag + article);
    }

}
