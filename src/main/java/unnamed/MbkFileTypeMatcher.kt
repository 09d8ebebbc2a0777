/*
 * Accepts only the exact, case-sensitive extension "mbk", and reports type 2.
 */
package unnamed

class MbkFileTypeMatcher : TypedMatcher {
    override fun isValid(extension: String) = extension == "mbk"

    override fun getType() = 2
}
