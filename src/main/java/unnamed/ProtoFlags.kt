package unnamed

import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

/**
 * Reads a boolean flag, failing with the given expression text when no value is returned.
 */
object ProtoFlags {

    @JvmStatic
    fun getFlag(field: Flags.BooleanFlagField, flags: Int, expression: String): Boolean {
        val value = field.get(flags)
        // A null value throws NullPointerException carrying the expression text, before it is
        // unboxed to Boolean.
        Intrinsics.checkNotNullExpressionValue(value, expression)
        return value
    }
}
