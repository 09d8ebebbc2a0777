/*
 * Compiles two regexes and builds a Matcher for each against its own input string. Each Matcher is
 * stored in the caller's map as a key, with the paired string as its value.
 */
package unnamed;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternMatcherUtil {

    /**
     * Matcher keeps identity equality, so each call adds two new entries. If the second regex is
     * invalid, the first entry has already been put.
     */
    public static void putMatchers(String validPattern1, String parameters1,
                                   Map validPatternMap, String invalidPattern1, String pattern2,
                                   String parameters2, String invalidPattern2) {
        Matcher matcher1 = Pattern.compile(validPattern1).matcher(parameters1);
        validPatternMap.put(matcher1, invalidPattern1);
        Matcher matcher2 = Pattern.compile(pattern2).matcher(parameters2);
        validPatternMap.put(matcher2, invalidPattern2);
    }

}
