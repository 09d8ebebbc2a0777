package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to apply regular expressions.
 */
public final class RegexUtils {

    private RegexUtils() {
    }

    /**
     * Returns the result based on the given group, passed through
     * {@link StringSanitizer#sanitize}.
     *
     * @param content the input content
     * @param regex   the regular expression to search for
     * @param group   the group to consider
     * @return the matched group, if any, or an empty string
     */
    @NonNull
    public static String findGroup(@NonNull String content, @NonNull String regex, int group) {
        // The pattern is compiled on every call. An invalid regex throws PatternSyntaxException,
        // and a group index above the pattern's group count throws IndexOutOfBoundsException.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // Only the first match counts. A group that took no part in the match yields null, which
        // is passed to sanitize as it is.
        String result = matcher.find() ? matcher.group(group) : "";
        return StringSanitizer.sanitize(result);
    }

    /**
     * Returns the first occurrence of the result based on the given group, passed through
     * {@link StringSanitizer#sanitize}, on the given contents.
     *
     * @param contents the list of contents to search for
     * @param regex    the regular expression to search for
     * @param group    the group to consider
     * @return the matched group, if any, or {@code null}
     */
    @Nullable
    public static String findFirstGroup(@NonNull List<String> contents, @NonNull String regex,
            int group) {
        // One pattern serves the whole list. Contents are searched in list order and the first
        // content with any match wins. An empty list returns null.
        Pattern pattern = Pattern.compile(regex);
        for (String content : contents) {
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                return StringSanitizer.sanitize(matcher.group(group));
            }
        }
        return null;
    }

    /**
     * Returns all occurrences of the results based on the given group, passed through
     * {@link StringSanitizer#sanitize}, on the given content.
     *
     * @param content the content
     * @param regex   the regular expression to search for
     * @param group   the group to consider
     * @return a list with the occurrences, which might be empty
     */
    @NonNull
    public static List<String> findAllGroups(@NonNull String content, @NonNull String regex,
            int group) {
        List<String> contentList = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // Matches never overlap, because each find resumes after the end of the previous match.
        while (matcher.find()) {
            contentList.add(StringSanitizer.sanitize(matcher.group(group)));
        }
        return contentList;
    }

    /**
     * Appends begin and end to the caller's builder, changing it, then matches key against the
     * whole content.
     */
    public static Matcher buildMatcher(final StringBuilder builder, final String begin, final String end, final String key) {
        builder.append(begin).append(end);
        return Pattern.compile(builder.toString()).matcher(key);
    }
}
