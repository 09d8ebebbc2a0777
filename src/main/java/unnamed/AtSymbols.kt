/*
 * Holds the at-sign variants and the plain at string, each built once on first access.
 */
package unnamed

object AtSymbols {
    @JvmStatic
    val atSymbols: CharArray by lazy(AtSymbolsProvider())

    @JvmStatic
    val atString: String by lazy(AtStringProvider())
}
