/*
 * Accepts a file name only when the supplied matcher's pattern matches all of it.
 */
package unnamed

import java.io.File
import java.io.FilenameFilter
import java.util.regex.Matcher

class RegexFileFilter(
    private val matcher: Matcher
): FilenameFilter {

    override fun accept(dir: File?, name: String?): Boolean {
        return matcher.reset(name).matches()
    }

}
