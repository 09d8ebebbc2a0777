package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternBuilder {

    /**
     * Appends the two regex parts to the builder, compiles its whole content and returns a
     * matcher of it over the given input, e.g. "a", "b", "c", "" gives a matcher of "abc".
     */
    public static Matcher build(StringBuilder builder, String part1, String part2, String input) {
        return Pattern.compile(builder.append(part1).append(part2).toString()).matcher(input);
    }
}
