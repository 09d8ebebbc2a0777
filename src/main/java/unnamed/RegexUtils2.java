package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtils2 {

    /**
     * Appends begin and end to the caller's builder, changing it, then matches key against the
     * whole content.
     */
    public static Matcher buildMatcher(final StringBuilder builder, final String begin, final String end, final String key) {
        builder.append(begin).append(end);
        return Pattern.compile(builder.toString()).matcher(key);
    }

}
