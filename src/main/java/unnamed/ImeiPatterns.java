/*
 * Holds one shared Kotlin Regex that matches a run of exactly fifteen decimal digits.
 */
package unnamed;

import kotlin.text.Regex;

public final class ImeiPatterns {

    @org.jetbrains.annotations.NotNull
    public static final Regex imeiPattern = new Regex("\\d{15}");
}
