package unnamed;

public final class LogHelper6
{
    /**
     * The message is s followed by "true" or "false". s1 and s2 are passed first.
     */
    public static void log(String s, boolean bool, String s1, String s2) {
        UiLog.debug(s1, s2, s + bool);
    }
}
