/*
 * Equal only to an instance of the same concrete class holding an equal indicator; the hash
 * follows the indicator.
 */
package unnamed

abstract class RecyclerViewIndicator<out T : Any>(val indicator : T) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (javaClass != other?.javaClass) false
        else indicator == (other as RecyclerViewIndicator<*>).indicator
    }

    override fun hashCode() = indicator.hashCode()
}
