/*
 * Lazy initializer that yields the plain at sign for AtSymbols.atString.
 */
package unnamed

internal class AtStringProvider : Function0<String> {

    override fun invoke(): String {
        return "@"
    }
}
