/*
 * Checks three nullable strings in one call with Kotlin's Intrinsics.checkNotNullParameter, which
 * throws on the first null and names it by its paired name.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics

object ParamValidator {
    @JvmStatic
    fun checkNonNullPairs(
        param1: String?,
        param1Name: String?,
        param2: String?,
        param2Name: String?,
        param3: String?,
        param3Name: String?
    ) {
        Intrinsics.checkNotNullParameter(param1, param1Name)
        Intrinsics.checkNotNullParameter(param2, param2Name)
        Intrinsics.checkNotNullParameter(param3, param3Name)
    }
}
