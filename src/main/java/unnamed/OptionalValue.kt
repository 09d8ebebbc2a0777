/*
 * Value paired with a presence flag; getValue returns null when it is absent.
 */
package unnamed

class OptionalValue<T>(val present: Boolean, private val value: T?) {

    fun getValue(): T? {
        return if (present) value else null
    }
}
