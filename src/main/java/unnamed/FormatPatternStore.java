package unnamed;

import java.util.Map;
import java.util.regex.Matcher;

public final class FormatPatternStore {

    /**
     * Maps the matcher to the date format held by the builder plus the two parts, and returns a
     * new empty builder for the next pattern.
     */
    public static StringBuilder putFormat(StringBuilder builder, String part1, String part2,
                                          Map<Matcher, String> formats, Matcher matcher) {
        formats.put(matcher, builder.append(part1).append(part2).toString());
        return new StringBuilder();
    }
}
