/*
 * Lazy initializer giving the ASCII, fullwidth and small at-sign forms, in that order.
 */
package unnamed

internal class AtSymbolsProvider : Function0<CharArray> {

    override fun invoke(): CharArray = charArrayOf('@', '＠', '﹫')

}
