package unnamed;

import java.util.Collections;
import java.util.Map;

/** Names of the files the chats write for a transfer (ClickTask kind 5's vCards). */
public final class FileNameUtils {
    /** File-name overrides by file type; no type has one, so every name comes from toFileName. */
    public static final Map<String, Integer> typeMap = Collections.emptyMap();

    private FileNameUtils() {
    }

    /** The base name for the files of transfer id: "transfer_" and the id. */
    public static String toFileName(int id) {
        return "transfer_" + id;
    }
}
