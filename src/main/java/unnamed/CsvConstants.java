package unnamed;

import java.util.regex.Pattern;

public final class CsvConstants  {

    /**
     * NONE is 0, the value with no bits set.
     */
    public static final int NONE = 0x00000000;

    static {
        // the compiled pattern is discarded
        Pattern.compile(",");
    }

}
