/*
 * Tests whether a given string equals the fixed expected string.
 */
package unnamed

class StringEqualsPredicate(val expected: String) : Function1<String, Boolean> {
    override fun invoke(value: String): Boolean {
        return value == expected
    }
}
