package unnamed

/**
 * A named marker value (ThreadContextHelper's ZERO): compared by identity, printed by its name.
 */
class Symbol(private val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
