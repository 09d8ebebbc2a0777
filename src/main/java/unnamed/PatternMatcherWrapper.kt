/*
 * Tests whole strings against one shared Matcher, serializing calls so that concurrent resets
 * cannot interleave on it.
 */
package unnamed

import java.util.regex.Matcher

class PatternMatcherWrapper(val matcher: Matcher) {

    @Synchronized
    fun matches3(inputMatcher: String): Boolean {
        return matcher.reset(inputMatcher).matches()
    }
}
