package unnamed

import kotlin.jvm.internal.Intrinsics

object ListUtils2 {
    /** Checks that [sourceList] is not null, naming [name] in the error, and returns a new empty list. */
    @JvmStatic
    fun <T> newEmptyList(sourceList: List<T>?, name: String): ArrayList<T> {
        // Throws when sourceList is null. Its elements are never copied into the result.
        Intrinsics.checkNotNullExpressionValue(sourceList, name)
        return ArrayList()
    }
}
