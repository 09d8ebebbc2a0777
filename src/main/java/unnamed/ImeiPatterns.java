package unnamed;

import kotlin.text.Regex;

public final class ImeiPatterns {

    @NotNullValue
    public static final Regex imeiPattern = new Regex("\\d{15}");
}
